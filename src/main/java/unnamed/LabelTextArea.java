/*
 * Read-only, unfocusable, disabled text area with word wrapping, styled like a JLabel. A private
 * JLabel supplies the font, background and disabled text color, and updateUI copies them again
 * after a look-and-feel change so the area keeps matching labels.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.border.Border;

public class LabelTextArea extends ConfiguredTextArea {
  public LabelTextArea(String text) {
    super(text, accessibleName);
    setFocusable(false);
    fallbackLabel = new JLabel();
    setFont(fallbackLabel.getFont());
    setBackground(fallbackLabel.getBackground());
    setBorder(null);
    // Because the area is disabled, its text is drawn in the disabled color, so the label's
    // foreground goes there after passing through ColorUtils.toPremultiplied.
    setDisabledTextColor(ColorUtils.toPremultiplied(fallbackLabel.getForeground()));
    setLineWrap(true);
    setWrapStyleWord(true);
    setEditable(false);
    setEnabled(false);
    setSize(100, 100);
    setOpaque(false);
  }

  @Override
  public void setBorder(Border border) {
    super.setBorder(null);
  }

  @Override
  public void updateUI() {
    super.updateUI();

    // The JTextArea constructor calls updateUI before fallbackLabel is assigned, so the field is
    // still null then and the restyling is skipped.
    if (fallbackLabel == null) {
      return;
    }

    fallbackLabel.updateUI();
    setFont(fallbackLabel.getFont());
    setBackground(fallbackLabel.getBackground());
    setDisabledTextColor(ColorUtils.toPremultiplied(fallbackLabel.getForeground()));
  }

  private static char[] toChars(String text) {
    char[] chars = text.toCharArray();

    if (chars.length < 2) {
      chars[0] ^= 76;
    }

    return chars;
  }

  private static String decodeString(int key, char[] chars) {
    int length = chars.length;

    for (int index = 0; index < length; index++) {
      int mask;
      switch (index % 7) {
      case 0:
        mask = 94;
        break;
      case 1:
        mask = 88;
        break;
      case 2:
        mask = 66;
        break;
      case 3:
        mask = 31;
        break;
      case 4:
        mask = 29;
        break;
      case 5:
        mask = 63;
        break;
      default:
        mask = 76;
        break;
      }

      chars[index] ^= key ^ mask;
    }

    return new String(chars).intern();
  }

  private final JLabel fallbackLabel;
  private static final String accessibleName = decodeString(64, toChars(""));
}
