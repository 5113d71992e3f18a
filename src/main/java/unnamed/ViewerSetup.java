package unnamed;

import javax.swing.SwingUtilities;

import solsavo.viewer.presentation.GenericLinkedViewBase;

public class ViewerSetup {
   private static boolean initialized = false;
   private static final String[] strings;

   public static void initialize() {
      if (!initialized) {
         initialized = true;
         ViewerController.addListener((event) -> SwingUtilities.invokeLater(() -> {
            Logger.log(strings[0], event.getText());
            if (event.isFlagged()) {
               Logger.log(strings[1], event.getText());
            }

         }));
         GenericLinkedViewBase.setHelpResponder((parentComponent) -> MainWindow.showHelp(strings[2], parentComponent, true));
         ClickHandler.setPopupProvider(ValueMenus::createMenu);
      }
   }

   // Decodes the obfuscated string table.
   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0006';
      int pos = -1;
      while (true) {
         ++pos;
         String value = decode(8, toChars(packed.substring(pos, pos + chunkLength)));
         decoded[count++] = value;
         if ((pos += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(pos);
      }
      strings = decoded;
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x19;
      }
      return chars;
   }

   // Masks each character with the key and a mask chosen by its position.
   private static String decode(int key, char[] chars) {
      for (int pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch (pos % 7) {
         case 0:
            mask = 120;
            break;
         case 1:
            mask = 33;
            break;
         case 2:
            mask = 1;
            break;
         case 3:
            mask = 89;
            break;
         case 4:
            mask = 30;
            break;
         case 5:
            mask = 87;
            break;
         default:
            mask = 25;
         }
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
