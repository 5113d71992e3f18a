/*
 * A fixed-size square button whose side equals a reference component's preferred height. It always
 * wears a raised bevel border and is drawn transparent. Each paint draws a focus frame when
 * focused, then resizes the icon to the area inside the insets and paints it there. The focus
 * color comes from the look and feel, falling back to the scheme's foreground.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import solsavo.Colors;

public class IconButton extends JButton {
  private final IconFactory2 icon;
  private final Component sizeReference;
  /**
   * A UIManager key for the focus frame color, built once at class load.
   */
  private static final String focusColorKey = decodeString(8, decodeChars(""));

  public IconButton(IconFactory2 icon,
                    Component sizeReference, String actionCommand, String description) {
    super(icon);
    this.icon = icon;
    this.sizeReference = sizeReference;
    // The setBorder override ignores its argument, so this call actually installs the raised
    // bevel.
    this.setBorder(null);
    this.setActionCommand(actionCommand);
    this.setToolTipText(description);
    // Set the accessible name:
    this.getAccessibleContext().setAccessibleName(description);
  }

  @Override
  public Insets getMargin() {
    // The margin is the reference height divided by 15, at least 1. For example, a height of 30
    // gives 2 and a height of 20 gives 1. A missing reference gives 1.
    int inset = this.sizeReference == null ? 1
        : Math.max(1, this.sizeReference.getPreferredSize().height / 15);
    return new Insets(inset, inset, inset, inset);
  }

  @Override
  public Dimension getMaximumSize() {
    // Minimum and maximum both equal the preferred size, so layouts cannot stretch or shrink the
    // button.
    return this.getPreferredSize();
  }

  @Override
  public Dimension getMinimumSize() {
    return this.getPreferredSize();
  }

  @Override
  public Dimension getPreferredSize() {
    // Width is set to the reference height, which keeps the button square.
    Dimension preferredSize = this.sizeReference.getPreferredSize();
    preferredSize.width = preferredSize.height;
    return preferredSize;
  }

  @Override
  public boolean isOpaque() {
    // Reports itself as not opaque, so the parent shows through around the icon and border.
    return false;
  }

  @Override
  public void paintComponent(Graphics g) {
    if (this.hasFocus()) {
      // Draw focus border
      Color color = UIManager.getDefaults().getColor(focusColorKey);
      if (color == null)
        color = ColorScheme.instance().color(Colors.FG);
      g.setColor(color);
      // The frame thickness uses the same height/15 rule as the margin. For example, a height of
      // 45 gives 3 pixels.
      int thickness = Math.max(1,
          this.sizeReference.getPreferredSize().height / 15);
      Dimension bounds = this.getSize();
      Insets insets = this.getInsets();
      int width = bounds.width - insets.left - insets.right;
      int height = bounds.height - insets.top - insets.bottom;
      // Four bars, top, bottom, left and right, are drawn along the edges of the inner area.
      g.fillRect(insets.left, insets.top, width, thickness);
      g.fillRect(insets.left, insets.top + height - thickness, width,
          thickness);
      g.fillRect(insets.left, insets.top, thickness, height);
      g.fillRect(insets.left + width - thickness, insets.top, thickness,
          height);
    }
    Insets insets = this.getInsets();
    // The icon is resized on every paint, so it follows any change in the button's size.
    this.icon.setup(this.getWidth() - insets.left - insets.right,
        this.getHeight() - insets.top - insets.bottom);
    this.icon.paintIcon(this, g, insets.left, insets.top);
  }

  @Override
  public void setBorder(Border border) {
    // The passed border is ignored; the raised bevel is always used.
    super.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
  }

  @Override
  public void update(Graphics g) {
    // Paints straight through without any background fill first.
    this.paint(g);
  }
private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
        chars[0] ^= '\u0076';
      }
      return chars;
  }
  /**
   * Decodes from the last index down, XORing with seed XOR an index-mod-7 key. For example, with
   * seed 8 at index 3, the key is 109 and the mask is 8^109 = 101.
   */
  private static String decodeString(int seed, char[] chars) {
      int length = chars.length;
      while (length > 0) {
        if (length-- <= 0) break;
        char c = chars[length];
        chars[length] = (char) (c ^ (seed ^ (length % 7 == 0 ? 87 : length % 7 == 1 ? 18 : length % 7 == 2 ? 50 : length % 7 == 3 ? 109 : length % 7 == 4 ? 40 : length % 7 == 5 ? 84 : 118)));
      }
      return new String(chars).intern();
  }
}
