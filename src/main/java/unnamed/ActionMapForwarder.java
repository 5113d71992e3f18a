/*
 * An action that relays each event to another action, looked up by a fixed key in the owning
 * toolbar's action map, so this binding reuses that registered behavior. The key string is built
 * once at class load by a per-character XOR routine.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionMapForwarder extends AbstractAction {
  final ButtonToolBar owner;
  /**
   * Built once when the class loads, so every forward uses this same interned string.
   */
  private static final String actionKey = decodeString(71, decodeChars(""));

  ActionMapForwarder(ButtonToolBar owner) {
    this.owner = owner;
  }

  /**
   * The map lookup runs on every event, so replacing the entry under this key later changes what
   * runs, with no need to rebuild this forwarder.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // Forward the event to the action registered under actionKey
    // in the owner's action map.
    this.owner.getActionMap().get(actionKey).actionPerformed(e);
  }
private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
        chars[0] ^= '\u005D';
      }
      return chars;
  }
  /**
   * Walks the array from the last index down to zero, XORing each char in place with seed XOR a
   * key chosen by index mod 7. For example, with seed 71 at index 8, 8 mod 7 is 1, the key is 119
   * and the mask is 71^119 = 48. The result is interned.
   */
  private static String decodeString(int seed, char[] chars) {
      int length = chars.length;
      while (length > 0) {
        if (length-- <= 0) break;
        char c = chars[length];
        chars[length] = (char) (c ^ (seed ^ (length % 7 == 0 ? 107 : length % 7 == 1 ? 119 : length % 7 == 2 ? 13 : length % 7 == 3 ? 83 : length % 7 == 4 ? 84 : length % 7 == 5 ? 98 : 93)));
      }
      return new String(chars).intern();
  }
}
