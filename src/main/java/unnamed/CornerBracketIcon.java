/*
 * Draws an L-shaped corner bracket, with a left edge and a bottom edge, in a square centered in
 * the area. The color is a theme-derived color that is cached statically and reloaded when the
 * theme id changes. setup hands the parent three quarters of the requested size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

/**
 * Corner bracket icon, drawn at three quarters of the requested size. Uses the "not
 * applicable" theme color.
 */
public class CornerBracketIcon extends AutosizedIcon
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
            // The color is static, so all instances share it and only a theme change reloads it.
            color= scheme.getDerivedColor(ColorKeys.colorFor(ColorRole.NOT_APPLICABLE));
        }
        int offsetX= (width - min) / 2, offsetY= (height - min) / 2;
        int lineWidth= Drawing.getLineWidth(min);
        // Offsetting the path by half the stroke keeps the whole stroke inside the square.
        float inset= lineWidth / 2f;

        GeneralPath p= new GeneralPath();
        p.moveTo(offsetX + inset, offsetY + inset);
        p.lineTo(offsetX + inset, offsetY + min - inset);
        p.lineTo(offsetX + min - inset, offsetY + min - inset);

        graphics.setColor(color);
        ShapeDrawer.draw(p, graphics, lineWidth, FillMode2.INTERIOR);
    }

    @Override
    public void setup
    (int width, int height)
    {
        // Scales to three quarters, rounded to nearest, e.g. 16 becomes 12 and 10 becomes (30+2)/4
        // = 8.
        super.setup((width * 3 + 2) / 4, (height * 3 + 2) / 4);
    }

    private static int cachedThemeId= -1;
    private static Color color;
}
