package unnamed;

import java.awt.event.ActionEvent;

class EnclosureMultiLineAction extends AbstractCommandAction {
  final MenuHost owner;
  private static final String[] labels;

  // Decode the packed label strings.
  static {
  String[] decoded = new String[2];
  int count = 0;
  String packed = "";
  int length = "".length();
  char chunkLength = '\u0002';
  int offset = -1;
  while (true) {
    offset++;
      String label = decodeString(111, decodeChars(packed.substring(offset, offset + chunkLength)));
      decoded[count++] = label;
      if ((offset += chunkLength) >= length) break;
    chunkLength = packed.charAt(offset);
  }
  labels = decoded;
  }

  EnclosureMultiLineAction(MenuHost owner, String command, IconKey iconKey, int toolbar, int key, String name, String tooltip) {
    super(command, iconKey, toolbar, key, name, tooltip);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.splitLayout.enclose(
        EnclosureMultiLineAction.labels[0],
        EnclosureMultiLineAction.labels[1],
        false, EditAction.ENCLOSE_ML_COMMENT);

  }
private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
        chars[0] ^= '\u001B';
      }
      return chars;
  }
  private static String decodeString(int seed, char[] chars) {
      int length = chars.length;
      while (length > 0) {
        if (length-- <= 0) break;
        char c = chars[length];
        chars[length] = (char) (c ^ (seed ^ (length % 7 == 0 ? 29 : length % 7 == 1 ? 10 : length % 7 == 2 ? 74 : length % 7 == 3 ? 75 : length % 7 == 4 ? 70 : length % 7 == 5 ? 120 : 27)));
      }
      return new String(chars).intern();
  }
}
