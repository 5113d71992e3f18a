package unnamed;

import com.sun.jdi.Value;
import com.sun.jdi.VoidValue;

class VoidValueWrapper2 extends TypedValue2 {
   private final VoidValue voidValue;
   private static final String[] labels;

   // Packed entries; every entry after the first is preceded by its length.
   static {
      String[] decoded = new String[2];
      int index = 0;
      String packed = "";
      int length = packed.length();
      char chunkLength = '\u0006';
      int offset = -1;

      while(true) {
         ++offset;
         String label = decodeString(47, decodeChars(packed.substring(offset, offset + chunkLength)));
         decoded[index++] = label;
         offset += chunkLength;
         if (offset >= length) {
            break;
         }

         chunkLength = packed.charAt(offset);
      }

      labels = decoded;
   }

   VoidValueWrapper2(VoidValue value) {
      super(JdiUtils.typeOf(value));
      this.voidValue = value;
   }

   @Override
   public Value mirrorValue() {
      return this.voidValue;
   }

   @Override
   public String asString() {
      return labels[0];
   }

   @Override
   public String toString() {
      return labels[1];
   }

   private static char[] decodeChars(String encoded) {
      char[] chars = encoded.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 125;
      }

      return chars;
   }

   // XORs every char with the key and a mask that repeats every seven chars.
   private static String decodeString(int key, char[] chars) {
      for (int i = 0; i < chars.length; ++i) {
         int step = i % 7;
         chars[i] = (char)(chars[i] ^ (key ^ (step != 0 ? (step != 1 ? (step != 2 ? (step != 3 ? (step != 4 ? (step != 5 ? 125 : 49) : 6) : 62) : 112) : 15) : 96)));
      }

      String decoded = new String(chars);
      return decoded.intern();
   }
}
