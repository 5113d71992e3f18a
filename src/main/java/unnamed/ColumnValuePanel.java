package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColumnValuePanel extends JPanel {

  //-----------------------------------------------------------

  /** Width in digits reserved for each value. */
  private final int[] labelWidths;

  /** Copy of the items given to the constructor. */
  private final List<CountItem> items;

  /** Minimum needed height, set when the font is set. */
  private int rowHeight;

  /** Baseline offset from top of panel, set when the font is set. */
  private int ascent;

  private final JLabel probe = new JLabel();

  /** Array of counts to display, set by calling setValues. */
  private final long[] values;

  /** Array of flags set to true to display a corresponding count,
      false to hide it. The array is set by calling setValues. */
  private final boolean[] visible;

  /**
   * X positions whose even entries give the start of each label
   * and whose odd entries give the start of each value. The last
   * entry gives the total width.
   * The array is updated when the font or the values/visible change.
   */
  private final int[] positions;

  /** Text whose width is added for a value holding a second count. */
  private static final String countSuffix = decodeString(71, toKeyChars(""));

  //===========================================================

  /**
   * Create a panel to display labels and values.
   * The panel keeps a copy of the list given to the constructor.
   */
  public ColumnValuePanel(List<? extends CountItem> data) {
    items = new ArrayList<>(data);
    int count = items.size();
    labelWidths = new int[count];
    values = new long[count];
    visible = new boolean[count];
    positions = new int[count * 2 + 1];
  } // constructor

  //-----------------------------------------------------------

  @Override
  public Font getFont() {
    if (probe == null) {
      return super.getFont();
    }
    return probe.getFont();
  } // getFont

  //-----------------------------------------------------------

  @Override
  public Dimension getMaximumSize() {
    Dimension answer = getPreferredSize();
    answer.width = Integer.MAX_VALUE;
    return answer;
  } // getMaximumSize

  //-----------------------------------------------------------

  @Override
  public Dimension getMinimumSize() {
    return getPreferredSize();
  } // getMinimumSize

  //-----------------------------------------------------------

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(positions[positions.length - 1], rowHeight);
  } // getPreferredSize

  //-----------------------------------------------------------

  public long[] getValues() {
    return values.clone();
  } // getValues

  //-----------------------------------------------------------

  public boolean[] getVisibility() {
    return visible.clone();
  } // getVisibility

  //-----------------------------------------------------------

  @Override
  public boolean isOpaque() {
    return true;
  } // isOpaque

  //-----------------------------------------------------------

  @Override
  public void paint(Graphics g) {
    paintComponent(g);
  } // paint

  //-----------------------------------------------------------

  @Override
  public void paintComponent(Graphics g) {
    int y;
    Dimension size;

    g.setFont(getFont());
    g.setColor(getBackground());
    size = getSize();
    y = ascent + (size.height - rowHeight) / 2;

    g.fillRect(0, 0, size.width, size.height);
    g.setColor(getForeground());

    ComponentUtil.setAntialiased((Graphics2D)g, true);

    for (int i = 0; i < items.size(); i++) {
      if (visible[i]) {
        g.drawString(items.get(i).label, positions[i * 2], y);
      }
    }
    for (int i = 0; i < values.length; i++) {
      if (visible[i]) {
        int lowY = (int)(values[i] & 0xFFFFFFFFL);
        int highY = (int)(values[i] >> 32);
        g.drawString(
          lowY + (highY != 0 ? ("(" + highY + ")") : ""),
          positions[i * 2 + 1],y);
      }
    }
  } // paintComponent

  //-----------------------------------------------------------

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    updateLabelWidths();
    updateLayout();
    repaint();
  } // setFont

  //-----------------------------------------------------------

  public void setValues(long[] values, boolean[] visibility) {
    boolean changedValue = false;  // True if any value or visibility changed.
    boolean changedVisible = false;  // True if the visibility status has changed.
    for (int i = 0; i < items.size(); i++) {
      changedValue |= values[i] != this.values[i] || visibility[i] != this.visible[i];
      changedVisible |= visibility[i] != this.visible[i];
      this.values[i] = values[i];
      this.visible[i] = visibility[i];
    }

    if (!changedValue) {
      return;
    }
    if (changedVisible | updateLabelWidths()) {
      updateLayout();
    }
    repaint(); // Force update - ends up calling paintComponent
  } // setValues

  //-----------------------------------------------------------

  @Override
  public void updateUI() {
    updateLabelWidths();
    updateLayout();
    if (probe != null) {
      probe.updateUI();
    }
    super.updateUI();
  } // updateUI

  //-----------------------------------------------------------

  /**
   * Update the labelWidths array from the digits needed by the values
   * and the minimum width of each item.
   *
   * Return true if any of the widths changed.
   */
  private boolean updateLabelWidths() {
    if (this.values == null) {
      return false;
    }
    boolean foundZero = false;

    for (int i = 0; i < this.values.length; i++) {
      if (!visible[i]) {
        labelWidths[i] = 0;
      }
      // The low 32 bits hold the count, the high 32 bits a second count.
      int countX = (int)(this.values[i] & 0xFFFFFFFFL);
      int countY = (int)(this.values[i] >> 32);
      int countWidth = Integer.toString(countX).length();
      if (countY != 0) {
        countWidth += Integer.toString(countY).length();
      }

      int labelWidth = Math.max(countWidth, items.get(i).minDigits);

      if (labelWidths[i] != labelWidth) {
        foundZero = true;
        labelWidths[i] = labelWidth;
      }
    }
    return foundZero;
  } // updateLabelWidths

  //-----------------------------------------------------------

  /**
   * Update the X-offsets of all labels and values in this panel,
   * and revalidate if the size changed.
   */
  private void updateLayout() {
    if (this.positions == null) {
      return;
    }
    int oldWidth = positions[positions.length - 1];
    int oldHeight = rowHeight;

    Font thisFont = getFont();
    FontMetrics fontMetrics = getFontMetrics(thisFont);
    rowHeight = fontMetrics.getHeight();
    ascent = fontMetrics.getAscent();

    // Left margin is a tenth of the row height.
    positions[0] = (rowHeight + 5) / 10;
    for (int i = 0; i < this.values.length; i++) {
      if (!visible[i]) {
        positions[i * 2 + 1] = positions[i * 2];
        positions[i * 2 + 2] = positions[i * 2 + 1];
        continue;
      }
      positions[i * 2 + 1] = positions[i * 2] + fontMetrics.stringWidth(items.get(i).label);
      positions[i * 2 + 2] = positions[i * 2 + 1] + fontMetrics.stringWidth("0") * (labelWidths[i] + 1);
      if ((this.values[i] & 0xFFFFFFFF00000000L) != 0) {
        positions[i * 2 + 2] += fontMetrics.stringWidth(countSuffix);
      }
    }
    if (positions[positions.length - 1] != oldWidth || rowHeight != oldHeight) {
      revalidate();
    }
  } // updateLayout

  //===========================================================

  /** Prepare an encoded string constant for decoding. */
  private static char[] toKeyChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x54;
    }
    return chars;
  } // toKeyChars

  //-----------------------------------------------------------

  /** Decode an encoded string constant. */
  private static String decodeString(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 110;
          break;
        case 1:
          mask = 104;
          break;
        case 2:
          mask = 20;
          break;
        case 3:
          mask = 116;
          break;
        case 4:
          mask = 65;
          break;
        case 5:
          mask = 124;
          break;
        default:
          mask = 84;
          break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  } // decodeString

  //===========================================================

} // ColumnValuePanel
