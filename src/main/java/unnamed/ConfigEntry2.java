/*
 * Base record for one configuration entry. Subclasses pass a one-letter store code, a display
 * label, a key, a type code, numeric bounds and a default value, and the constructor copies each
 * into a public field. read and write are placeholders that always throw InternalError. Their
 * messages come from MESSAGES, which the static initializer decodes once when the class loads.
 */
package unnamed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class ConfigEntry2 {
   public String label;
   public String key;
   public Object defaultValue;
   public char kind;
   public char storeCode;
   public int maximum;
   public int minimum;
   /** Bit 2: the value may be typed in as well as chosen. */
   public int flags;
   /**
    * Filled by the static block; write uses index 0 and read uses index 1.
    */
   private static final String[] MESSAGES;

   ConfigEntry2(char storeCode, String label, String key, char typeCode, int minValue, int maxValue, Object value) {
      this.storeCode = storeCode;
      this.label = label;
      this.key = key;
      this.kind = typeCode;
      this.minimum = minValue;
      this.maximum = maxValue;
      this.defaultValue = value;
   }

   public Object read(Element element) throws ParseFailure {
      throw new InternalError(MESSAGES[1]);
   }

   public void write(Document document, Element element, Object value) {
      throw new InternalError(MESSAGES[0]);
   }

   static {
      String[] strings = new String[2];
      int index = 0;
      String pending = "";
      int n = "".length();
      char sz = '\u0016';
      int pos = -1;
      while (true) {
         pos++;
         String decoded = decodeString(30, decodeChars(pending.substring(pos, pos + sz)));
         strings[index++] = decoded;
         // The first segment's length is fixed. Each later segment's length is the char stored
         // right after the previous segment, and the loop stops once the position reaches the end.
         if ((pos += sz) >= n) {
            break;
         }
         sz = pending.charAt(pos);
      }
      MESSAGES = strings;
   }

   private static char[] decodeChars(String s) {
      char[] blob = s.toCharArray();
      if (blob.length < 2) {
         blob[0] ^= 0x6b;
      }
      return blob;
   }

   private static String decodeString(int primary, char[] blob) {
      int n = blob.length;
      for (int i = 0; i < n; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 31;
               break;
            case 1:
               mask = 50;
               break;
            case 2:
               mask = 33;
               break;
            case 3:
               mask = 47;
               break;
            case 4:
               mask = 75;
               break;
            case 5:
               mask = 104;
               break;
            default:
               mask = 107;
               break;
         }
         // Each char is XORed with primary combined with a mask that repeats every seven
         // positions.
         blob[i] = (char) (blob[i] ^ (primary ^ mask));
      }
      return new String(blob).intern();
   }
}
