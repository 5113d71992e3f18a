/*
 * Checks whether the name JdiUtils reports for a JDI Locatable equals, or begins with, one of two
 * strings held in a table that the static initializer builds once at class load.
 */
package unnamed;

import com.sun.jdi.Locatable;

public class LocatableNames
{
  private static final String[] DECODED_STRINGS;
  /**
   * Cycled by position in decodeStrings: character i is XORed with the key and with entry i % 7.
   */
  private static final int[] DECODE_MASKS = { 70, 116, 72, 115, 84, 124, 17 };

  // Decodes the string table; each chunk is preceded by its length.
  static {
    String[] texts = new String[2];
    int textCount = 0;
    String encodedTexts = "";
    int textsLength = "".length();
    char prefix = '\017';
    int textIndex = -1;
    while (true) {
      int key = 47;
      textIndex++;
      String part = encodedTexts.substring(textIndex, textIndex + prefix);
      String text = decodeStrings(key, toXorChars(part));
      texts[(textCount++)] = text;
      if ((textIndex += prefix) >= textsLength)
        break;
      prefix = encodedTexts.charAt(textIndex);
    }
    DECODED_STRINGS = texts;
  }

  /**
   * Null yields false before JdiUtils is called; otherwise the name is tested against table entry
   * 1, while equalsName uses entry 0.
   */
  static boolean startsWithPrefix(Locatable obj)
  {
    return (obj != null) && (JdiUtils.getLocatableName(obj).startsWith(DECODED_STRINGS[1]));
  }

  static boolean equalsName(Locatable obj) {
    return (obj != null) && (JdiUtils.getLocatableName(obj).equals(DECODED_STRINGS[0]));
  }
  /**
   * One-character chunks get an extra XOR with 0x11 before the per-position pass.
   */
  private static char[] toXorChars(String value) {
    char[] chars = value.toCharArray();
    if (chars.length < 2)
      chars[0] = ((char)(chars[0] ^ 0x11));
    return chars;
  }

  private static String decodeStrings(int key, char[] chars) {
    int index = 0;
    int length = chars.length;
    while (index < length) {
      chars[index] = ((char)(chars[index] ^ key ^ 
        DECODE_MASKS[(index++ % DECODE_MASKS.length)]));
    }
    return new String(chars).intern();
  }
}
