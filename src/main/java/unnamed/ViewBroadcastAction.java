/*
 * A command that registers its owning process panel with the main window under a fixed key,
 * passing true. The key is built once at class load.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ViewBroadcastAction extends AbstractCommandAction {
  final ProcessPanel owner;
  private static final String key = decodeString(111, decodeChars(""));

  ViewBroadcastAction(ProcessPanel owner, String command, IconKey iconKey, int toolbar, int key, String name, String tooltip) {
    super(command, iconKey, toolbar, key, name, tooltip);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The class-qualified name picks the static String key, not the constructor's int parameter.
    MainWindow.registerPanel(ViewBroadcastAction.key, this.owner, true);
  }
private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
        chars[0] ^= '\n';
      }
      return chars;
  }
  /**
   * Decodes from the last index down, XORing with seed XOR an index-mod-7 key. For example, with
   * seed 111 at index 4, the key is 65 and the mask is 111^65 = 46.
   */
  private static String decodeString(int seed, char[] chars) {
      int length = chars.length;
      while (length > 0) {
        if (length-- <= 0) break;
        char c = chars[length];
        chars[length] = (char) (c ^ (seed ^ (length % 7 == 0 ? 58 : length % 7 == 1 ? 113 : length % 7 == 2 ? 59 : length % 7 == 3 ? 60 : length % 7 == 4 ? 65 : length % 7 == 5 ? 78 : 10)));
      }
      return new String(chars).intern();
  }
}
