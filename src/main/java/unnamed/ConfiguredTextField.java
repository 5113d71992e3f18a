/*
 * Text field base class: every constructor runs ComponentUtil.install and sets the accessible
 * name, and updateUI calls ComponentUtil.reinstall after the look-and-feel is reapplied. The
 * constructor without text also stores ComponentUtil's tab size as a document property under the
 * key in tabSizeKey, which the two private helpers build once when the class loads.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class ConfiguredTextField extends JTextField {
  public ConfiguredTextField(int columns, String accessibleName) {
    super(columns);
    ComponentUtil.install(this);
    getAccessibleContext().setAccessibleName(accessibleName);
  }

  public ConfiguredTextField(String accessibleName) {
    Document document = getDocument();

    // Only a PlainDocument gets the property; other document types are left unchanged.
    if (document instanceof PlainDocument) {
      document.putProperty(tabSizeKey, ComponentUtil.getTabSize());
    }

    ComponentUtil.install(this);
    getAccessibleContext().setAccessibleName(accessibleName);
  }

  public ConfiguredTextField(String text, int columns, String accessibleName) {
    super(text, columns);
    ComponentUtil.install(this);
    getAccessibleContext().setAccessibleName(accessibleName);
  }

  public ConfiguredTextField(String text, String accessibleName) {
    super(text);
    ComponentUtil.install(this);
    getAccessibleContext().setAccessibleName(accessibleName);
  }

  @Override
  public void updateUI() {
    super.updateUI();
    ComponentUtil.reinstall(this);
  }

  /**
   * Flips the first character with a fixed XOR when the array has fewer than two characters;
   * longer input passes through unchanged.
   */
  private static char[] toChars(String text) {
    char[] chars = text.toCharArray();

    if (chars.length < 2) {
      chars[0] ^= 19;
    }

    return chars;
  }

  /**
   * Each character is XORed in place with key XOR a mask chosen by its index modulo 7, and the
   * resulting string is interned.
   */
  private static String decodeString(int key, char[] chars) {
    int length = chars.length;

    for (int index = 0; index < length; index++) {
      int mask;
      switch (index % 7) {
      case 0:
        mask = 3;
        break;
      case 1:
        mask = 82;
        break;
      case 2:
        mask = 113;
        break;
      case 3:
        mask = 89;
        break;
      case 4:
        mask = 121;
        break;
      case 5:
        mask = 73;
        break;
      default:
        mask = 19;
        break;
      }

      chars[index] ^= key ^ mask;
    }

    return new String(chars).intern();
  }

  private static final String tabSizeKey = decodeString(49, toChars(""));
}
