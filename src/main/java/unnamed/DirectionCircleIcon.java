/*
 * Draws a light circle, then a filled arrow built from seven points around the icon center, then a
 * small accent disc outlined over the center. The Direction2 given at construction picks one of
 * four directions by negating x coordinates and by swapping the x and y arrays. Three colors are
 * cached statically and reloaded when the theme id changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Arrow on circle pointed to 4 different directions.
 */
public class DirectionCircleIcon extends AutosizedIcon
{
    public DirectionCircleIcon
    (Direction2 direction)
    {
        this.direction= direction;
    }

    @Override
    public void paintImage
    (Graphics2D graphics, int width, int height)
    {
        int min= Math.min(width, height);
        // Sizes under 16 pixels are left blank.
        if (min < 16) return;
        ColorScheme scheme= ColorScheme.getInstance();
        int key= scheme.getThemeId();
        if (key != cachedThemeId) {
            whiteColor= scheme.getColor(Colors.WHITE);
            blackColor= scheme.getColor(Colors.BLACK);
            accentColor= scheme.createColor(0.63f, 0.4f, 0.9f, 0.7f);
            cachedThemeId= key;
        }

        int lineWidth= Drawing.getLineWidth(min);
        float inset= lineWidth / 2f;
        int minDouble= Drawing.getTripleLineWidth(min);
        // Rounds min down so that min minus minDouble is even, e.g. min 20 with a minDouble of 3
        // gives 17/2*2 + 3 = 19.
        int minSize= ((min - minDouble) / 2) * 2 + minDouble;
        int offsetX= (width - minSize) / 2, offsetY= (height - minSize) / 2;
        Ellipse2D.Float circle= new Ellipse2D.Float
            (offsetX + inset, offsetY + inset, minSize - lineWidth, minSize - lineWidth);

        graphics.setColor(whiteColor);
        ShapeDrawer.draw(circle, graphics, lineWidth, FillMode2.INTERIOR);

        float[] arrowX= new float[7], arrowY= new float[7];
        // An odd minDouble shifts the x points by half a pixel to line them up with the pixel
        // grid.
        float offset2= (minDouble & 1) != 0 ? 0.5f : 0;
        // Points are relative to the center for a right-pointing arrow: a tail at a fifth of
        // minSize to the left, a shaft half minDouble high, and the tip at diameter + 0.5.
        arrowX[0]= -minSize / 5 - offset2;
        arrowY[0]= minDouble / 2f;
        int diameter= minSize / 2 - lineWidth * 2;
        int size= (diameter + 1) / 3;
        arrowX[1]= diameter - size - offset2;
        arrowY[1]= arrowY[0];
        // Points 2 and 4 are the head's back corners, at 45 degrees from the center, with diameter
        // - size along the diagonal.
        arrowX[2]= (diameter - size) / 1.4142135f;
        arrowY[2]= (diameter - size) / 1.4142135f;
        arrowX[3]= diameter + 0.5f;
        arrowY[3]= 0;
        // Points 4 to 6 mirror points 2 to 0 across the x axis, so the polygon is symmetric.
        arrowX[4]= arrowX[2];
        arrowY[4]= -arrowY[2];
        arrowX[5]= arrowX[1];
        arrowY[5]= -arrowY[1];
        arrowX[6]= arrowX[0];
        arrowY[6]= -arrowY[0];

        // Reflect arrow.
        if (direction == Direction2.UP || direction == Direction2.LEFT) {
            // Negating x turns right into left; for UP the negated array then becomes y below, so
            // the arrow points toward smaller y.
            for (int i= 0; i < arrowX.length; ++i)
                arrowX[i]= -arrowX[i];
        }

        // Swap and rotate arrow.
        boolean transpose= (direction == Direction2.UP || direction == Direction2.DOWN);
        // Only the array references are swapped, so DOWN reuses the right-pointing x values as y
        // values.
        float[] arrowX2= !transpose ? arrowX : arrowY;
        float[] arrowY2= !transpose ? arrowY : arrowX;

        GeneralPath arrow= new GeneralPath();
        arrow.moveTo(offsetX + minSize / 2f + arrowX2[0], offsetY + minSize / 2f + arrowY2[0]);
        for (int i= 1; i < arrowX2.length; ++i)
            arrow.lineTo(offsetX + minSize / 2f + arrowX2[i], offsetY + minSize / 2f + arrowY2[i]);
        graphics.setColor(blackColor);
        graphics.fill(arrow);

        // The accent disc's radius is minDouble plus half a line; it is filled first and then
        // stroked in the dark color.
        float radius= minDouble + inset;
        Ellipse2D.Float circle2= new Ellipse2D.Float
            (offsetX + minSize / 2f - radius, offsetY + minSize / 2f - radius, radius * 2, radius * 2);
        graphics.setColor(accentColor);
        graphics.fill(circle2);
        graphics.setColor(blackColor);
        graphics.draw(circle2);
    }

    private final Direction2 direction;

    private static int cachedThemeId= -1;
    private static Color whiteColor;
    private static Color blackColor;
    private static Color accentColor;
}
