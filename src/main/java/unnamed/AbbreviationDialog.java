package unnamed;

import java.awt.Component;
import java.util.Collection;
import java.util.EnumSet;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class AbbreviationDialog {

  private static final String[] strings;

  static {
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\u0002';
    int pos = -1;
    outer: while (true) {
      int seed = 123;
      pos++;
      String part = packed.substring(pos, pos + partLength);
      int pass = -1;
      while (true) {
        String value = decode(seed, toKeyChars(part));
        switch (pass) {
          case 0:
            decoded[count++] = value;
            if ((pos += partLength) < packedLength) {
              partLength = packed.charAt(pos);
              break;
            }
            strings = decoded;
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += partLength) < packedLength) {
              partLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0002';
            pos = -1;
            break;
        }
        // Second block of packed strings
        seed = 85;
        pos++;
        part = packed.substring(pos, pos + partLength);
        pass = 0;
      }
    }
  }

  /**
   * Shows a dialog that lets the user select from a list of words.
   */
  public static String promptSelection(
      String abbrev, int length, Component parent) {
    Collection<String> words = WordIndex.findWords(abbrev, length);
    if (words.isEmpty()) return null;

    // Build the panel
    GridBagPanel panel = new GridBagPanel();
    panel.addLabel(strings[6] + abbrev + strings[4], 33281);
    panel.addLabel(strings[10], 33281);

    ListModel<String> model = new DefaultListModel<>();
    JList list = new TooltipList(model, strings[1]);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setVisibleRowCount(Math.min(words.size() * 2, 10));
    for (String word : words) {
      ((DefaultListModel)model).addElement(word + "" + abbrev);
      ((DefaultListModel)model).addElement(word + strings[0]);
    }
    list.setSelectedIndex(0);

    // Build and show the dialog
    JDialog dialog = SolsaVoDialog.createDialog(
        parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
    list.addMouseListener(new DialogClickHandler(dialog));
    panel.add(new JScrollPane(list), 31);

    dialog.setContentPane(panel);
    final boolean[] okSelected = new boolean[1];
    panel.addButtonBar(strings[7], strings[8],
        515,
        e -> {
          if (e.getActionCommand().equals(strings[2])) {
            okSelected[0] = true;
          }
          dialog.setVisible(false);
        });
    panel.clearConstraints();

    dialog.setTitle(strings[3]);
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    dialog.setVisible(true);

    // Return the selected item
    if (!okSelected[0]) return null;
    String desc = (String)list.getSelectedValue();
    return strings[5] + desc + strings[9];
  }

  private static char[] toKeyChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x63;
    }
    return chars;
  }

  private static String decode(int seed, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 7) {
        case 0:
          key = 7;
          break;
        case 1:
          key = 22;
          break;
        case 2:
          key = 53;
          break;
        case 3:
          key = 81;
          break;
        case 4:
          key = 106;
          break;
        case 5:
          key = 81;
          break;
        default:
          key = 99;
          break;
      }
      chars[index] = (char) (chars[index] ^ (seed ^ key));
    }
    return new String(chars).intern();
  }
}
