package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.UndoComboBox;
import solsavo.tool.SolsaVoDialog;

public class ArgumentDialog {
   final JDialog dialog;
   private final JTextField valueField;
   private final JTextField numberField;
   private final ArgumentStore store;
   private final Object key;
   private final ToggleIconButton pinButton;
   private final String name;
   private List<UndoComboBox<String>> argBoxes;
   private final StringCallback callback = (path) -> {
      this.onPinChanged(path);
   };
   private static final String[] strings;

   public ArgumentDialog(Component owner, ArgumentStore store, Object key, String name, List<? extends Labelled> items, MenuBuilder registry) {
      this.store = store;
      this.key = key;
      this.name = name;
      this.dialog = SolsaVoDialog.createDialog(owner);
      DialogCloseListener closeListener = new DialogCloseListener(this);
      registry.addDebugListener(closeListener);
      this.dialog.addWindowListener(new WindowCloseListener(null, registry, closeListener));
      this.dialog.setDefaultCloseOperation(2);
      JDialog titledDialog = this.dialog;
      String dialogName = this.name;
      String[] text = strings;
      titledDialog.setTitle(text[14] + dialogName);
      Container c = this.dialog.getContentPane();
      GridBagPanel b = new GridBagPanel();
      this.pinButton = new ToggleIconButton(text[9], text[1], IconLoader.load(IconKey.PIN), IconLoader.load(IconKey.PIN_OFF), text[2], false);
      this.pinButton.setMargin(new Insets(0, 0, 0, 0));
      b.add(this.pinButton, 33281);
      String path = text[10];
      b.addLabel(path + text[11], 1027);
      this.valueField = new LabeledTextField(path);
      this.valueField.setText(this.store.getValue(this.name, null));
      b.add(this.valueField, 3);
      String filename = text[4];
      b.addLabel(filename, 0);
      this.numberField = new LabeledTextField(filename);
      b.add(this.numberField, 11);
      if (items != null && !items.isEmpty()) {
         b.addLabel(text[13], 515);
         this.argBoxes = new ArrayList<>();

         for(int i = 0; i < items.size(); ++i) {
            String itemLabel = items.get(i).getLabel();
            b.addLabel(itemLabel, 3075);
            UndoComboBox<String> argBox = new UndoComboBox<>(itemLabel);
            this.argBoxes.add(argBox);
            argBox.setEditable(true);
            b.add(argBox, 2051);
            List<String> values = this.store.getList(this.name, i);
            String currentValue = argBox.getString();
            argBox.removeAllItems();

            for (String value : values) {
               argBox.addItem(value);
            }

            argBox.setSelectedItem(currentValue);
         }
      }

      c.add(b);
      text = strings;
      b.addButtonBar(text[5], text[3], 515, (e) -> {
         String cmd = e.getActionCommand();
         if (cmd.equals(strings[0])) {
            this.save();
         } else if (cmd.equals(strings[6])) {
            this.dialog.dispose();
         }

      });
      this.dialog.pack();
      this.dialog.setLocationRelativeTo(owner);
      this.dialog.setVisible(true);
   }

   private void save() {
      String numberText = this.numberField.getText();
      if (numberText.isEmpty()) {
         Dialogs.showWarning(this.dialog, strings[8]);
      } else {
         int number;
         try {
            number = Integer.parseInt(numberText);
         } catch (NumberFormatException e) {
            Dialogs.showWarning(this.dialog, strings[7]);
            return;
         }

         if (number < 0) {
            Dialogs.showWarning(this.dialog, strings[12]);
         } else {
            String value = null;
            if (this.valueField != null) {
               value = this.valueField.getText();
            }

            String[] enables = null;
            if (this.argBoxes != null) {
               boolean allEmpty = true;
               enables = new String[this.argBoxes.size()];

               for(int i = 0; i < this.argBoxes.size(); ++i) {
                  String enable = this.argBoxes.get(i).getString();
                  if (enable == null) {
                     enable = "";
                  }

                  if (!enable.isEmpty()) {
                     allEmpty = false;
                  }

                  enables[i] = enable;
               }

               // No argument entered at all: pass no argument array.
               if (allEmpty) {
                  enables = null;
               }
            }

            this.store.set(this.key, number, value, enables, this.callback, this.dialog);
         }
      }
   }

   // A non-null value is an error message; otherwise the dialog closes unless pinned, in which case the value field is refreshed.
   private void onPinChanged(String value) {
      if (value == null && !this.pinButton.isSecondIconSelected()) {
         this.dialog.dispose();
      } else if (value != null) {
         Dialogs.showWarning(this.dialog, value);
      } else if (this.valueField != null) {
         this.valueField.setText(this.store.getValue(this.name, this.valueField.getText()));
      }

   }

   private static NumberFormatException wrapError(NumberFormatException x) {
      return x;
   }

   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 53);
      }

      return chars;
   }

   private static String decodeXor(int xor, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         char mask;
         switch (i % 7) {
            case 0:
               mask = 'p';
               break;
            case 1:
               mask = ';';
               break;
            case 2:
               mask = '\t';
               break;
            case 3:
               mask = ']';
               break;
            case 4:
               mask = 'J';
               break;
            case 5:
               mask = 'h';
               break;
            default:
               mask = '5';
         }

         chars[i] = (char)(chars[i] ^ xor ^ mask);
      }

      return (new String(chars)).intern();
   }

   // Decodes the string table from two length-prefixed chunk sequences.
   static {
      String[] decoded = new String[15];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u0006';
      int offset = -1;
      outer:
      while (true) {
         int key = 112;
         offset++;
         String chunk = data.substring(offset, offset + chunkLength);
         int stage = -1;
         while (true) {
            String value = decodeXor(key, toXorChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                     chunkLength = data.charAt(offset);
                     break;
                  }
                  strings = decoded;
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                     chunkLength = data.charAt(offset);
                     continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '"';
                  offset = -1;
                  break;
            }
            key = 35;
            offset++;
            chunk = data.substring(offset, offset + chunkLength);
            stage = 0;
         }
      }
   }
}
