package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorSwatchPanel extends JPanel {

  //-----------------------------------------------------------

  /** Component used to determine how large the swatch is. */
  private static final JComponent sizer = new JLabel("");

  /** Color of the displayed swatch. */
  private final Color color;

  /** Value passed to the paint used to draw the swatch. */
  private int gradientSize;


  //===========================================================

  /**
   * Create a panel containing a swatch of a given color.
   * @param color Color of the swatch to draw on the panel.
   */
  public ColorSwatchPanel(Color color) {
    super(false);
    this.color = color;
    setBorder(
      BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(2, 2, 2, 2),
        ColorScheme.getInstance().getSwatchBorder()));
  } // one-argument constructor

  //-----------------------------------------------------------

  @Override
  public Dimension getMinimumSize() {
    Dimension answer = sizer.getMinimumSize();
    answer.width = answer.height;
    return answer;
  } // getMinimumSize

  //-----------------------------------------------------------

  @Override
  public Dimension getPreferredSize() {
    Dimension answer = sizer.getPreferredSize();
    answer.width = answer.height;
    return answer;
  } // getPreferredSize

  //-----------------------------------------------------------

  @Override
  public void paintComponent(Graphics g) {
    Rectangle bounds;
    Insets adjust;

    if (color == null) {
      return;
    }
    bounds = getBounds();

    // Clear the whole panel with the background color.
    bounds.x = 0;
    bounds.y = 0;
    g.setColor(getBackground());
    g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

    // Fill the area inside the border with the swatch.
    adjust = getInsets();
    bounds.x = adjust.left;
    bounds.y = adjust.top;
    bounds.width -= adjust.left + adjust.right;
    bounds.height -= adjust.top + adjust.bottom;
    ((Graphics2D)g).setPaint(ColorUtils.createShadowPaint(ColorScheme.getInstance().toDisplayColor(color), bounds.x, bounds.y, bounds.width, bounds.height, gradientSize));
    g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
  } // paintComponent

  //-----------------------------------------------------------

  /** Set the gradient size used when painting the swatch. */
  public void setGradientSize(int gradientSize) {
    this.gradientSize = gradientSize;
  } // setGradientSize

  //-----------------------------------------------------------

  @Override
  public void updateUI() {
    sizer.updateUI();
    super.updateUI();
  } // updateUI

  //===========================================================

} // ColorSwatchPanel
