/*
 * A square button that paints a solid color inside its insets and opens a color chooser when
 * pressed. A chosen color goes through setValue2 and then the onSelect hook, which subclasses
 * override. Its size comes from a shared label's height. Its two label strings are built at class
 * load: the first is a UIManager key for the focus outline, and the second is passed to the color
 * dialog.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * Button that shows a color swatch and opens a color chooser when pressed.
 */
public class ColorSwatchButton extends JButton implements ValueHolder2 {
  private static final JComponent measureLabel = new JLabel("");
  private Color color;
  private int rgb;
  private static final String[] labels;

  // Decode the packed label strings.
  static {
  // Splits the packed text into length-prefixed chunks. The first chunk's length is the starting
  // chunkLength, and after each chunk the char at the new offset gives the next length. For
  // example, with a first length of 12, offset goes from -1 to 0, the chunk is 0..12, and offset
  // becomes 12; if text remains, that char sets the next length and offset moves to 13.
  String[] decoded = new String[2];
  int count = 0;
  String packed = "";
  int length = "".length();
  char chunkLength = '\f';
  int offset = -1;
  while (true) {
    offset++;
      String label = decodeString(23, decodeChars(packed.substring(offset, offset + chunkLength)));
      decoded[count++] = label;
      if ((offset += chunkLength) >= length) break;
    chunkLength = packed.charAt(offset);
  }
  labels = decoded;
  }

  public ColorSwatchButton() {
    this.updateBorder();
    this.addActionListener(event -> {
      Color color = ColorChooserDialog.showColorDialog(ColorSwatchButton.this, ColorSwatchButton.labels[1],
          ColorSwatchButton.this.color);
      if (color != null) {
        ColorSwatchButton.this.setValue2(color.getRGB());
        ColorSwatchButton.this.onSelect();
      }
    });
  }

  @Override
  public Dimension getMinimumSize() {
    // Width is forced to the label's height so the button stays square and follows the label's
    // text height.
    Dimension size = measureLabel.getMinimumSize();
    size.width = size.height;
    return size;
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension size = measureLabel.getPreferredSize();
    size.width = size.height;
    return size;
  }

  @Override
  public Object getValue2() {
    return this.rgb;
  }

  @Override
  public void paintComponent(Graphics g) {
    // With no color set yet, nothing is painted at all, not even the background.
    if (this.color == null)
      return;
    // getBounds is in parent coordinates, so x and y are reset to fill from this component's own
    // origin.
    Rectangle bounds = this.getBounds();
    bounds.x = 0;
    bounds.y = 0;
    g.setColor(this.getBackground());
    g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    // The color fills only the area inside the insets, so the compound border's gap is left in the
    // background color.
    Insets insets = this.getInsets();
    bounds.x = insets.left;
    bounds.y = insets.top;
    bounds.width -= insets.left + insets.right;
    bounds.height -= insets.top + insets.bottom;
    g.setColor(this.color);
    g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    // A focus outline is drawn one pixel inside the swatch, and only when the look and feel
    // supplies a color for the key.
    if (this.hasFocus()) {
      Color color = UIManager.getColor(ColorSwatchButton.labels[0]);
      if (color != null) {
        g.setColor(color);
        g.drawRect(bounds.x + 1, bounds.y + 1, bounds.width - 2,
            bounds.height - 2);
      }
    }
  }

  @Override
  public void setEditable(boolean editable) {
    super.setEnabled(editable);
    this.updateBorder();
  }

  @Override
  public void setValue2(Object value) {
    // Requires an Integer RGB value; any other type fails at the cast. This path does not call
    // onSelect; only the chooser listener does.
    this.rgb = ((Integer) value).intValue();
    // new Color(int) builds an opaque color, so any alpha bits are ignored when painting but kept
    // in rgb.
    this.color = new Color(this.rgb);
    this.repaint();
  }

  @Override
  public void updateUI() {
    // The shared measuring label is updated along with the button, so size queries follow the
    // current look and feel.
    measureLabel.updateUI();
    super.updateUI();
  }

  /**
   * Builds a 2-pixel empty gap around a 2-wide line border chosen by enabled state. It is called
   * from the constructor and setEditable, so it must run again whenever the enabled state changes.
   */
  protected void updateBorder() {
    LineBorder margin = this.isEnabled() ? ColorScheme.instance().border(2)
        : ColorScheme.instance().disabledBorder(2);
    this.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(2, 2, 2, 2), margin));
  }

  /**
   * Same effect as setValue2 but takes an int directly and does no cast.
   */
  public void setColor(int color) {
    this.rgb = color;
    this.color = new Color(this.rgb);
    this.repaint();
  }

  public int getColor() {
    return this.rgb;
  }

  /**
   * Empty hook called after a color is picked in the chooser; subclasses override it to react.
   */
  public void onSelect() {
  }
private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
        chars[0] ^= '\u003E';
      }
      return chars;
  }
  /**
   * Decodes from the last index down, XORing with seed XOR an index-mod-7 key. For example, with
   * seed 23 at index 0, the key is 113 and the mask is 23^113 = 102.
   */
  private static String decodeString(int seed, char[] chars) {
      int length = chars.length;
      while (length > 0) {
        if (length-- <= 0) break;
        char c = chars[length];
        chars[length] = (char) (c ^ (seed ^ (length % 7 == 0 ? 113 : length % 7 == 1 ? 59 : length % 7 == 2 ? 114 : length % 7 == 3 ? 100 : length % 7 == 4 ? 59 : length % 7 == 5 ? 92 : 62)));
      }
      return new String(chars).intern();
  }
}
