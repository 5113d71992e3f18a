/*
 * Paints a square icon in two steps: a filled inner square, then a horizontal band across its
 * middle in a second color. The band is a plain rectangle when clipped is true, or otherwise two
 * angled end pieces with the middle left empty. Both colors live in static fields shared by every
 * instance and are rebuilt only when the scheme's state bits change.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

/**
 * Filled square crossed by a horizontal band, drawn either as a plain
 * rectangle or with notched ends.
 */
public class BorderIcon extends AutosizedIcon
{
    private static Color fillColor;
    private static Color outlineColor;
    private static int cachedTheme = -1;

    private final boolean clipped;

    public BorderIcon(boolean clipped)
    {
        this.clipped = clipped;
    }

    @Override
    public void paintImage(Graphics2D g, final int actualWidth,
            final int actualHeight)
    {
        int minDim = Math.min(actualWidth, actualHeight);
        // Icons smaller than 4 pixels in either dimension draw nothing.
        if (minDim < 4)
        {
            return;
        }
        ColorScheme theme = ColorScheme.getInstance();
        int state = theme.getStateBits();
        // The static colors stay null until the first paint. This refresh keeps every instance in
        // step with the current scheme.
        if (state != cachedTheme)
        {
            cachedTheme = state;
            fillColor = theme.deriveColor(.333f, .7f, 1, .7f);
            outlineColor = theme.deriveColor(0, 1, 1, .7f);
        }
        int dims = minDim;
        // Centers the square in the longer dimension; for example, 20x16 gives dims 16, dx 2 and
        // dy 0.
        int dx = (actualWidth - dims) / 2;
        int dy = (actualHeight - dims) / 2;
        int lineWidth = Drawing.getLineWidth(minDim);
        float quarterLine = lineWidth/2f;
        // Fill the interior
        g.setColor(fillColor);
        // The interior is inset by 1.5 line widths on each side, so its size is dims minus three
        // line widths.
        Rectangle2D.Float rect = new Rectangle2D.Float(dx + quarterLine + lineWidth,
                dy + quarterLine + lineWidth, dims - (lineWidth * 3), dims - (lineWidth * 3));
        ShapeDrawer.paintShape(rect, g, lineWidth, FillMode2.INTERIOR);
        // For minDim 16, edgeGap is 5. The band reuses rect, widened by one line width on each
        // side and shrunk by 5 at the top and bottom, so it overhangs the interior and covers its
        // middle.
        int edgeGap = (minDim + 1) / 3;
        rect.x -= lineWidth;
        rect.width += lineWidth * 2;
        rect.y += edgeGap;
        rect.height -= (edgeGap * 2);
        g.setColor(outlineColor);
        ShapeDrawer.paintShape(clipped ? (Shape) rect : (Shape) makeNotchedPath(rect, minDim), g, lineWidth, FillMode2.ERASURE);
    }

    /**
     * Builds two closed subpaths at the band's ends. For minDim 16 the offsets are (16+2)/4 = 4
     * and (16+1)/3 = 5. The left piece is 4 wide at the top and 5 at the bottom. The right piece
     * is 4 wide at the top and bottom and 5 at mid-height, so it points inward.
     */
    private static GeneralPath makeNotchedPath(Rectangle2D.Float rect, int minDim)
    {
        GeneralPath result = new GeneralPath();
        // Left end
        result.moveTo(rect.x, rect.y + rect.height);
        result.lineTo(rect.x, rect.y);
        result.lineTo(rect.x + (minDim + 2) / 4, rect.y);
        result.lineTo(rect.x + (minDim + 1) / 3, rect.y + rect.height);
        result.closePath();
        // Right end, notched in the middle
        result.moveTo(rect.x + rect.width, rect.y);
        result.lineTo(rect.x + rect.width, rect.y + rect.height);
        result.lineTo(rect.x + rect.width - (minDim + 2) / 4, rect.y + rect.height);
        result.lineTo(rect.x + rect.width - (minDim + 1) / 3, rect.y + rect.height / 2f);
        result.lineTo(rect.x + rect.width - (minDim + 2) / 4, rect.y);
        result.closePath();
        return result;
    }
}
