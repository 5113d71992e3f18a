/*
 * Draws a filled, outlined square and then a T shape made of a top bar and a center stem. The fill
 * and line colors are cached statically per theme id. setup hands the parent three quarters of the
 * requested size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * A "T" in a square icon, drawn at three quarters of the requested size.
 */
public class CrossedBoxIcon extends AutosizedIcon
{
    @Override
    public void paintImage
    (Graphics2D graphics, int width, int height)
    {
        int min= Math.min(width, height);
        // Squares under 4 pixels are left blank.
        if (min < 4) return;
        ColorScheme scheme= ColorScheme.getInstance();
        int key= scheme.getThemeId();
        if (key != cachedThemeId) {
            cachedThemeId= key;
            fillColor= scheme.getColor(Colors.WHITE);
            lineColor= scheme.getColor(Colors.BLACK);
        }

        int lineWidth= Drawing.getLineWidth(min);
        float inset= lineWidth / 2f;
        int offsetX= (width - min) / 2, offsetY= (height - min) / 2;
        graphics.setColor(fillColor);
        Rectangle2D.Float r= new Rectangle2D.Float
            (offsetX + inset, offsetY + inset, min - lineWidth, min - lineWidth);
        ShapeDrawer.draw(r, graphics, lineWidth, FillMode2.INTERIOR);

        graphics.setColor(lineColor);
        // Margin grows with size and keeps its parity matched to min, e.g. min 12 gives 18/12*2 -
        // 0 = 2, while min 13 gives 25/12*2 - 1 = 3.
        int margin= ((min + 6 + (min & 1) * 6) / 12 * 2) - (min & 1);
        float margin2= margin / 2f;
        ShapeDrawer.drawCross(graphics, margin);

        // Top bar and vertical stem.
        GeneralPath path= new GeneralPath();
        // The bar runs one and a half margins in from the left and right, e.g. min 12 with margin
        // 2 spans 3 to 9; the stem sits at the exact center.
        path.moveTo(offsetX + margin + margin2, offsetY + margin + margin2);
        path.lineTo(offsetX + min - margin - margin2, offsetY + margin + margin2);
        path.moveTo(offsetX + min / 2f, offsetY + margin + margin2);
        path.lineTo(offsetX + min / 2f, offsetY + min - margin - margin2);
        graphics.draw(path);
    }

    @Override
    public void setup
    (int width, int height)
    {
        // Scales to three quarters, rounded to nearest, e.g. 16 becomes 12.
        super.setup((width * 3 + 2) / 4, (height * 3 + 2) / 4);
    }

    private static int cachedThemeId= -1;
    private static Color fillColor, lineColor;
}
