/*
 * Underlines the text of Swing buttons and labels to mark their state. Buttons get a solid or
 * dashed stroke, and labels get a filled bar one pixel high or thicker. Each painter first lays
 * out the component's text inside its insets with SwingUtilities.layoutCompoundLabel, then draws a
 * fixed distance below the top of the text rectangle. The three layout rectangles are static and
 * reused on every call, so calls must come from one thread at a time, such as the Swing event
 * thread.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public final class PaintUtils {
    private static final Rectangle viewRect = new Rectangle();
    private static final Rectangle iconRect = new Rectangle();
    private static final Rectangle textRect = new Rectangle();

    private PaintUtils() {
    }

    public static int lineCountFor(int width) {
        // One line for each 15 pixels, plus one. A width of 14 gives 1 and a width of 30 gives 3.
        return (width / 15) + 1;
    }

    /** Extra height of a cell for its underline marker. */
    public static int getPadding(int fontHeight) {
        return lineCountFor(fontHeight);
    }

    /** Marks the active tab: its text is underlined. */
    public static void paintPrimary(Graphics g, AbstractButton button) {
        drawButtonUnderline(g, button);
    }

    /** Marks a tab with news: its text gets a dashed underline. */
    public static void paintSecondary(Graphics g, AbstractButton button) {
        drawDashedButtonUnderline(g, button);
    }

    /** Marks the current item of a tree: its text is underlined, thick if asked. */
    public static void paintMarker(Graphics g, JLabel label, boolean thick) {
        paintLabelUnderline(g, label, thick);
    }

    /**
     * Draws the thin label underline, the same result as paintMarker with thick set to false.
     */
    public static void paintDefaultMarker(Graphics g, JLabel label) {
        drawLabelUnderline(g, label);
    }

    public static void drawButtonUnderline(Graphics g, AbstractButton button) {
        paintButtonUnderline(g, button, false);
    }

    public static void drawLabelUnderline(Graphics g, JLabel label) {
        paintLabelUnderline(g, label, false);
    }

    public static void paintLabelUnderline(Graphics g, JLabel label, boolean thick) {
        Insets buttonInsets = label.getInsets();
        // viewRect is the label's area inside its insets, in the label's own coordinates. The text
        // rectangle is laid out against it.
        viewRect.x = buttonInsets.left;
        viewRect.y = buttonInsets.top;
        viewRect.width = label.getWidth() - (buttonInsets.left + buttonInsets.right);
        viewRect.height = label.getHeight() - (buttonInsets.top + buttonInsets.bottom);
        iconRect.setBounds(0, 0, 0, 0);
        textRect.setBounds(0, 0, 0, 0);
        FontMetrics fm = g.getFontMetrics();
        SwingUtilities.layoutCompoundLabel(
                label,
                fm,
                label.getText(),
                label.getIcon(),
                label.getVerticalAlignment(),
                label.getHorizontalAlignment(),
                label.getVerticalTextPosition(),
                label.getHorizontalTextPosition(),
                viewRect,
                iconRect,
                textRect,
                label.getIconTextGap());
        g.setColor(label.getForeground());
        // The bar starts one pixel above the bottom of the font's line box, measured from the top
        // of the text rectangle. The thick form adds a fifteenth of the font height, so a font
        // height of 30 gives a 3-pixel bar.
        int textDescent = (fm.getAscent() + fm.getDescent()) - 1;
        g.fillRect(textRect.x, textRect.y + textDescent, textRect.width, 1 + (thick ? fm.getHeight() / 15 : 0));
    }

    public static void drawDashedButtonUnderline(Graphics g, AbstractButton button) {
        paintButtonUnderline(g, button, true);
    }

    private static void paintButtonUnderline(Graphics g, AbstractButton button, boolean dashed) {
        Insets buttonInsets = button.getInsets();
        viewRect.x = buttonInsets.left;
        viewRect.y = buttonInsets.top;
        viewRect.width = button.getWidth() - (buttonInsets.left + buttonInsets.right);
        viewRect.height = button.getHeight() - (buttonInsets.top + buttonInsets.bottom);
        iconRect.setBounds(0, 0, 0, 0);
        textRect.setBounds(0, 0, 0, 0);
        FontMetrics fm = g.getFontMetrics();
        SwingUtilities.layoutCompoundLabel(
                button,
                fm,
                button.getText(),
                button.getIcon(),
                button.getVerticalAlignment(),
                button.getHorizontalAlignment(),
                button.getVerticalTextPosition(),
                button.getHorizontalTextPosition(),
                viewRect,
                iconRect,
                textRect,
                button.getIconTextGap());
        g.setColor(button.getForeground());
        int textDescent = (fm.getAscent() + fm.getDescent()) - 1;
        // The pen is the font height divided by ten, rounded, and never less than 1. A height of
        // 16 gives (16+5)/10 = 2.
        int penWidth = Math.max(1, (fm.getHeight() + 5) / 10);
        Graphics2D g2d = (Graphics2D) g;
        Stroke oldStroke = g2d.getStroke();
        // Dashes and gaps are each twice the pen width and use butt caps, so each drawn dash is
        // exactly that long. The old stroke is put back afterwards so later painting on the same
        // Graphics is unchanged.
        g2d.setStroke(dashed ? new BasicStroke(penWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[]{penWidth * 2, penWidth * 2}, 0.0f) : new BasicStroke(penWidth));
        // The line is moved down by half a pen so that the top edge of the centred stroke sits at
        // the same offset the label bar uses.
        float y = (float) textRect.y + textDescent + penWidth / 2.0f;
        g2d.draw(new Line2D.Float(textRect.x, y, textRect.x + textRect.width, y));
        g2d.setStroke(oldStroke);
    }
}
