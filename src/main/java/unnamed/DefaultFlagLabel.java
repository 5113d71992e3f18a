/*
 * A label that starts out enabled and whose text is decoded once, when the class loads, into one
 * shared interned string; toString returns that string unchanged.
 */
package unnamed;

/**
 * Default flag label.
 */
class DefaultFlagLabel extends BaseLabel {
  private static final String text;

  static {
    String s0 = "";
    char[] s1 = toChars(s0);
    int k = 4;
    text = decode(k, s1);
  }

  /**
   * Create label.
   */
  DefaultFlagLabel() {
    // enabled is not declared here, so it comes from BaseLabel or one of its ancestors.
    enabled = true;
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
      chars[0] ^= 120;
    }
    return chars;
  }

  private static String decode(int k, char[] chars) {
    for (int i = 0, size = chars.length; i < size; i++) {
      int k2;
      switch (i % 7) {
      case 0:
        k2 = 0x0048;
        break;
      case 1:
        k2 = 0x0021;
        break;
      case 2:
        k2 = 0x003E;
        break;
      case 3:
        k2 = 0x005C;
        break;
      case 4:
        k2 = 0x002F;
        break;
      case 5:
        k2 = 0x0034;
        break;
      default:
        k2 = 0x0078;
      }
      // Each character is XORed with the key and a value picked by its index modulo 7, so the
      // pattern of values repeats every seven characters.
      chars[i] ^= k ^ k2;
    }
    return new String(chars).intern();
  }
}
