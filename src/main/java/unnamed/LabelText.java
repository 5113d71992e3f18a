/*
 * A label whose text is decoded once at class load and returned unchanged by every toString call.
 */
package unnamed;

/**
 * Text label.
 */
class LabelText extends BaseLabel {
  private static final String text;

  static {
    String s0 = "";
    char[] s1 = toChars(s0);
    int k = 79;
    text = decode(k, s1);
  }

  /**
   * Get option text.
   */
  @Override
  public String toString() {
    return text;
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      // A one-character input gets an extra XOR before decode runs.
      chars[0] ^= 105;
    }
    return chars;
  }

  private static String decode(int k, char[] chars) {
    for (int i = 0, size = chars.length; i < size; i++) {
      int k2;
      switch (i % 7) {
      case 0:
        k2 = 0x0034;
        break;
      case 1:
        k2 = 0x002A;
        break;
      case 2:
        k2 = 0x0078;
        break;
      case 3:
        k2 = 0x0031;
        break;
      case 4:
        k2 = 0x007C;
        break;
      case 5:
        k2 = 0x0035;
        break;
      default:
        k2 = 0x0069;
      }
      // Each character is XORed with key 79 and a per-position value that cycles every seven
      // characters.
      chars[i] ^= k ^ k2;
    }
    return new String(chars).intern();
  }
}
