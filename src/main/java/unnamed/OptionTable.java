/*
 * Builds a label that holds five coded options, each a CodeLabel filed under its numeric id, and
 * whose own text is a sixth name. All six names are decoded once at class load from two packed
 * parts, each with its own key, and the constructor picks them out by index.
 */
package unnamed;

class OptionTable extends BaseLabel {
  private static final String[] names;

  static {
    String[] result = new String[6];
    int count = 0;
    // Each part is a run of entries; every entry after the first is
    // prefixed by its length.
    String s = "";
    int size = 4;
    int pos = 0;
    while (true) {
      // The first entry of this part is four characters long; if the character after it holds 3,
      // the next entry is the three characters that follow.
      result[count++] = decode(39, toChars(s.substring(pos, pos + size)));
      pos += size;
      if (pos >= s.length()) {
        break;
      }
      size = s.charAt(pos);
      pos++;
    }
    s = "";
    size = 6;
    pos = 0;
    while (true) {
      // This part keeps filling the same array after the first part's entries, starting with a
      // six-character entry and using key 48.
      result[count++] = decode(48, toChars(s.substring(pos, pos + size)));
      pos += size;
      if (pos >= s.length()) {
        break;
      }
      size = s.charAt(pos);
      pos++;
    }
    names = result;
  }

  /**
   * Create table.
   */
  OptionTable() {
    total = 3;
    // Add options.
    itemsById.put(96, new CodeLabel(96, names[3]));
    itemsById.put(97, new CodeLabel(97, names[2]));
    itemsById.put(99, new CodeLabel(99, names[1]));
    itemsById.put(101, new CodeLabel(101, names[0]));
    itemsById.put(104, new CodeLabel(104, names[4]));

  }

  /**
   * Get option text.
   */
  @Override
  public String toString() {
    return names[5];
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 49;
    }
    return chars;
  }

  private static String decode(int k, char[] chars) {
    for (int i = 0, size = chars.length; i < size; i++) {
      int k2;
      switch (i % 7) {
      case 0:
        k2 = 0x0058;
        break;
      case 1:
        k2 = 0x002B;
        break;
      case 2:
        k2 = 0x0010;
        break;
      case 3:
        k2 = 0x0042;
        break;
      case 4:
        k2 = 0x006B;
        break;
      case 5:
        k2 = 0x0004;
        break;
      default:
        k2 = 0x0031;
      }
      // Each character is XORed with the key and a value picked by its index modulo 7.
      chars[i] ^= k ^ k2;
    }
    return new String(chars).intern();
  }
}
