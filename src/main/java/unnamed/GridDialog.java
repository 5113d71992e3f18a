/*
 * Builds and shows a dialog with four text fields for a grid's step and origin values, prefilled
 * from an existing Grid. The button bar's handler reads the fields through readGridValue, which
 * warns and returns a value below the allowed minimum on bad input. The first failure leaves the
 * dialog open. When all four values pass, the dialog is disposed and the listener receives a new
 * Grid. Every dialog text comes from the labels array filled in the static initializer.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class GridDialog {
  /**
   * Dialog texts filled once by the static block; every index used below must stay within its 17
   * entries.
   */
  private static final String[] labels;

  // Unpacks the encoded dialog texts.
  static {
    String[] decoded = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\t';
    int pos = -1;
    outer:
    while (true) {
      int key = 119;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        String value = decode(key, prepare(chunk));
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              break;
            }
            labels = decoded;
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0012';
            pos = -1;
            break;
        }
        key = 105;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }

  /**
   * Steps are limited to 2..frameSize and origins to -(frameSize-1)..frameSize-1, the same ranges
   * Grid's element constructor clamps to. For frameSize 10 that gives steps 2..10 and origins
   * -9..9.
   */
  public static void showGridDialog(Component parent, Grid initial, String title, int frameSize, GridListener listener) {
    final JDialog dialog = SolsaVoDialog.createDialog(parent);
    dialog.setTitle(title);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    GridBagPanel content = new GridBagPanel();
    dialog.getContentPane().add(content);

    String label;
    ConfiguredTextField stepXField;

    label = labels[15];
    content.addLabel(label, 16896);
    stepXField = new ConfiguredTextField(8, label);
    stepXField.setText(String.valueOf(initial.getStepX()));
    content.add(stepXField, 523);

    ConfiguredTextField stepYField;

    label = labels[12];
    content.addLabel(label, 16384);
    stepYField = new ConfiguredTextField(label);
    stepYField.setText(String.valueOf(initial.getStepY()));
    content.add(stepYField, 11);

    ConfiguredTextField originXField;

    label = labels[5];
    content.addLabel(label, 16384);
    originXField = new ConfiguredTextField(label);
    originXField.setText(String.valueOf(initial.getOriginX()));
    content.add(originXField, 11);

    ConfiguredTextField originYField;

    label = labels[8];
    content.addLabel(label, 16384);
    originYField = new ConfiguredTextField(label);
    originYField.setText(String.valueOf(initial.getOriginY()));
    content.add(originYField, 11);

    content.addButtonBar(labels[0], null, 515,
        (ActionListener) event -> {
          int validStepX;
          int validStepY;
          int validOriginX;
          int validOriginY;
          // Only the action command equal to labels[2] commits; any other command from the button
          // bar closes the dialog without notifying the listener.
          if (event.getActionCommand().equals(labels[2])) {
            // Fields are checked in the order stepX, stepY, originX, originY, and each failure
            // returns early, so later fields are not read and no second warning appears. A step of
            // 1 makes readGridValue return 1, which is below 2, so the handler stops.
            validStepX = readGridValue(dialog, stepXField, 2, frameSize, labels[11]);
            if (validStepX < 2) {
              return;
            }
            validStepY = readGridValue(dialog, stepYField, 2, frameSize, labels[13]);
            if (validStepY < 2) {
              return;
            }
            int minOffset = -(frameSize - 1);
            int maxOffset = frameSize - 1;
            validOriginX = readGridValue(dialog, originXField, minOffset, maxOffset, labels[14]);
            if (validOriginX < minOffset) {
              return;
            }
            validOriginY = readGridValue(dialog, originYField, minOffset, maxOffset, labels[4]);
            if (validOriginY < minOffset) {
              return;
            }
            // The dialog is disposed before the listener runs, so the listener sees it already
            // closed.
            dialog.dispose();
            listener.onGridChosen(new Grid(validOriginX, validStepX, validOriginY, validStepY));
          } else {
            dialog.dispose();
          }
        });
    content.clearConstraints();

    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    dialog.setVisible(true);
  }

  /**
   * Parses the field text and checks it against the inclusive range minValue..maxValue. On a parse
   * error or an out-of-range value it shows a warning and returns minValue - 1, which callers
   * treat as failure by comparing against minValue; an empty field fails in parseInt. Example:
   * with range -9..9 and text 12 it warns about the maximum and returns -10.
   */
  private static int readGridValue(Component parent, JTextField field, int minValue, int maxValue, String itemName) {
    String text = field.getText();
    int value;

    try {
      value = Integer.parseInt(text);
    } catch (
      NumberFormatException e) {
      Dialogs.showWarning(parent, labels[7] + text + labels[3]);
      return minValue - 1;
    }

    if (value < minValue) {
      Dialogs.showWarning(parent, labels[9] + value + labels[6] + minValue + labels[1]);
      return minValue - 1;
    } else if (value > maxValue) {
      Dialogs.showWarning(parent, labels[7] + value + labels[10] + maxValue + labels[16]);
      return minValue - 1;
    } else {
      return value;
    }
  }

  private static char[] prepare(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x28;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 36;
          break;
        case 1:
          mask = 3;
          break;
        case 2:
          mask = 100;
          break;
        case 3:
          mask = 44;
          break;
        case 4:
          mask = 17;
          break;
        case 5:
          mask = 117;
          break;
        default:
          mask = 40;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

}
