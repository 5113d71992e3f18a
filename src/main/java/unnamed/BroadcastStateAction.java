/*
 * A command that registers its owning mode panel with the main window under a fixed key, passing
 * true. The key is built once at class load by the same per-character XOR routine used by the
 * other actions.
 */
package unnamed;

import java.awt.event.ActionEvent;

class BroadcastStateAction extends AbstractCommandAction {
  final ModePanel owner;
  /**
   * Built once at class load and shared by every instance of this action.
   */
  private static final String key = decodeString(49, decodeChars(""));

  BroadcastStateAction(ModePanel owner, String command, IconKey iconKey, int toolbar, int key, String name, String tooltip) {
    super(command, iconKey, toolbar, key, name, tooltip);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The class-qualified name picks the static String key, not the constructor's int parameter of
    // the same name.
    MainWindow.registerPanel(BroadcastStateAction.key, this.owner, true);
  }
private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
        chars[0] ^= '\u007B';
      }
      return chars;
  }
  /**
   * Decodes from the last index to the first, XORing each char with seed XOR a key chosen by index
   * mod 7. For example, with seed 49 at index 2, the key is 65 and the mask is 49^65 = 112.
   */
  private static String decodeString(int seed, char[] chars) {
      int length = chars.length;
      while (length > 0) {
        if (length-- <= 0) break;
        char c = chars[length];
        chars[length] = (char) (c ^ (seed ^ (length % 7 == 0 ? 84 : length % 7 == 1 ? 31 : length % 7 == 2 ? 65 : length % 7 == 3 ? 17 : length % 7 == 4 ? 52 : length % 7 == 5 ? 104 : 123)));
      }
      return new String(chars).intern();
  }
}
