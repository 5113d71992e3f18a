/*
 * Unbuffered panel that takes a sequence-numbered label from a counter shared through
 * CaretController when it is built, and uses the controller's title source as its string form.
 * Labels are the fixed prefix followed by the counter value, so each panel created through this
 * constructor gets a label distinct from the earlier ones.
 */
package unnamed;

import javax.swing.JPanel;

public class NamedPanel extends JPanel implements Labelled {
   private final String name;
   final CaretController caretController;

   public NamedPanel(CaretController controller) {
      super(false);  //initialize as unbuffered
      this.caretController = controller;
      // Reads and then increments the shared counter, so the first panel gets index 0 and the next
      // gets 1.
      int index = CaretController.panelCount++;
      this.name = prefix + index;
   }

   @Override
   public String getLabel() {
      return this.name;
   }

   @Override
   public String toString() {
      // Text is taken from the controller's title source on every call, so it follows title
      // changes.
      return caretController.titleSource.toString();
   }

   /**
    * Built once at class load by the helpers below and shared by every panel's label.
    */
   private static final String prefix = decodeString(80, decodeChars(""));

   private static char[] decodeChars(String src) {
      char[] buf = src.toCharArray();
      if(buf.length < 2)
         buf[0] ^= 0x9;
      return buf;
   }

   /**
    * XORs each character with the key and a mask chosen by position modulo 7, then interns the
    * result.
    */
   private static String decodeString(int key, char[] buf) {
      int mask, keyOffset = key;
      for(int i=0, len = buf.length; i < len; i++) {
         switch(i % 7) {
            case 0:
               mask = 0x6a;
               break;
            case 1:
               mask = 0x33;
               break;
            case 2:
               mask = 0x6a;
               break;
            case 3:
               mask = 0x14;
               break;
            case 4:
               mask = 0x69;
               break;
            case 5:
               mask = 0x2a;
               break;
            default:
               mask = 0x9;
               break;
         }
         buf[i] ^= keyOffset ^ mask;
      }
      return new String(buf).intern();
   }
}
