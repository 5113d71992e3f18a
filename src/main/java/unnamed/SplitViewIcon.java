/*
 * Paints two frames in viewer colours, all three of which are cached statically and refreshed when
 * the theme state bits change. In the stacked style, one rectangle is painted at the top, then
 * moved to the bottom and painted again, with a vertical arrow drawn between them. In the nested
 * style, a full-size frame is painted first and a frame half its size is centred inside it.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Draws an icon made of two frames in the viewer colors.
 *
 * <p>When not nested, the two frames are stacked vertically with an arrow between them. When
 * nested, a smaller frame is drawn inside a larger one.
 */
public class SplitViewIcon extends AutosizedIcon {
    private final boolean nested;

    /**
     * Creates a new {@link SplitViewIcon} of the given style.
     *
     * @param nested <code>true</code> for a frame drawn inside another frame, or
     *     <code>false</code> for two vertically stacked frames joined by an arrow.
     */
    public SplitViewIcon(boolean nested) {
        this.nested = nested;
    }

    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        int size = Math.min(width, height);
        // Below 16 pixels nothing is drawn.
        if (size < 16) return;

        ColorScheme t = ColorScheme.getInstance();
        int key = t.getStateBits();
        if (key != lastThemeKey) {
            topColor = t.getPaletteColor(0);
            bottomColor = t.getColor(Colors.VIEWER_VALUE_BG);
            arrowColor = t.getColor(Colors.FG);
            lastThemeKey = key;
        }

        int lineWidth = Drawing.getLineWidth(size);
        float lineOffset = lineWidth / 2f;
        int minX = (width - size) / 2, minY = (height - size) / 2;

        g.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));

        if (!nested) {
            // frameWidth is twice pairWidth plus oddWidth, so it always has the same parity as
            // oddWidth, the width passed to the arrow. It comes to about three fifths of the size.
            int frameHeight = size * 2 / 5;
            int oddWidth = Drawing.getDoubleLineWidth(size);
            int pairWidth = (size * 3 + 5) / 10 - oddWidth / 2;
            int frameWidth = pairWidth * 2 + oddWidth;
            minX = (width - frameWidth) / 2;

            Rectangle2D.Float top =
                    new Rectangle2D.Float(
                            minX + lineOffset,
                            minY + lineOffset,
                            frameWidth - lineWidth,
                            frameHeight - lineWidth);

            g.setColor(topColor);
            ShapeDrawer.paintShape(top, g, lineWidth, FillMode2.INTERIOR);

            // Reuses the same rectangle for the bottom frame by moving it down so that its bottom
            // edge meets the bottom of the square.
            top.y = minY + size - frameHeight + lineOffset;

            g.setColor(bottomColor);
            ShapeDrawer.paintShape(top, g, lineWidth, FillMode2.INTERIOR);

            g.setColor(arrowColor);

            // The arrow is centred horizontally on the frames and runs between the bottom frame's
            // top edge and the top frame's bottom edge.
            Drawing.drawVertArrow(
                    g,
                    top.x + top.width / 2f,
                    minY + size - frameHeight,
                    minY + frameHeight,
                    oddWidth);
        } else {
            Rectangle2D.Float mainFrame =
                    new Rectangle2D.Float(
                            minX + lineOffset,
                            minY + lineOffset,
                            size - lineWidth,
                            size - lineWidth);

            g.setColor(bottomColor);
            ShapeDrawer.paintShape(mainFrame, g, lineWidth, FillMode2.INTERIOR);

            // Example: size 20 gives an inset of 5 and an inner frame 10 pixels square, centred in
            // the outer one.
            int inset = (size + 2) / 4, extremeSize = size - inset * 2;

            Rectangle2D.Float top =
                    new Rectangle2D.Float(
                            minX + inset + lineOffset,
                            minY + inset + lineOffset,
                            extremeSize - lineWidth,
                            extremeSize - lineWidth);

            g.setColor(topColor);
            ShapeDrawer.paintShape(top, g, lineWidth, FillMode2.INTERIOR);
        }
    }

    private static int lastThemeKey = -1;
    private static Color topColor, bottomColor, arrowColor;
}
