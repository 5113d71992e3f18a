/*
 * JDI Value implementation with no type or virtual machine: type() and virtualMachine() both
 * return null. toString returns a fixed text computed once when the class loads.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

class PlaceholderValue implements Value {
   /**
    * Computed once when the class initialises and shared by every instance.
    */
   private static final String text = decodeString(35, decodeChars(""));

   @Override
   public String toString() {
      return text;
   }

   @Override
   public Type type() {
      // Callers receive null here and must handle it before using the type.
      return null;
   }

   @Override
   public VirtualMachine virtualMachine() {
      return null;
   }

   private static char[] decodeChars(String encoded) {
      char[] chars = encoded.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= '1';
      }

      return chars;
   }

   // XORs every char with the key and a mask that repeats every seven chars.
   private static String decodeString(int key, char[] chars) {
      for (int i = 0; i < chars.length; ++i) {
         int step = i % 7;
         chars[i] = (char)(chars[i] ^ (key ^ (step != 0 ? (step != 1 ? (step != 2 ? (step != 3 ? (step != 4 ? (step != 5 ? 49 : 3) : 34) : 6) : 125) : 14) : 126)));
      }

      String decoded = new String(chars);
      return decoded.intern();
   }
}
