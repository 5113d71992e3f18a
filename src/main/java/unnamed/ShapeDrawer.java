/*
 * Fills a shape with the graphics' current paint, then outlines it in a way that depends on
 * whether the colour scheme is inverted or dark. On a light scheme the outline is drawn in the
 * scheme's black and the caller's paint is restored afterwards. On a dark scheme, NOTHING skips
 * the outline, ERASURE clears the pixels under the outline to transparent and then restores the
 * composite, and other modes outline in the fill paint. The stroke set for the outline is not
 * restored, so callers see it afterwards.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import solsavo.Colors;

public class ShapeDrawer {

    public static void paintShape(Shape shape, Graphics2D g, int rad, FillMode2 fillMode) {
        ColorScheme colors = ColorScheme.getInstance();
        boolean dark = colors.isInverted() || colors.isDark();
        g.fill(shape);
        // Returning here also leaves the stroke untouched, unlike every other path through this
        // method.
        if (dark && fillMode == FillMode2.NOTHING) {
            return;
        }
        setStrokeWidth(g, rad);
        Composite alphaParent = null;
        Paint colorParent = null;
        if (!dark) {
            colorParent = g.getPaint();
            g.setColor(colors.getColor(Colors.BLACK));
        } else if (fillMode == FillMode2.ERASURE) {
            alphaParent = g.getComposite();
            g.setComposite(AlphaComposite.Clear);
        }
        g.draw(shape);
        if (dark && fillMode == FillMode2.ERASURE) {
            g.setComposite(alphaParent);
        }
        if (!dark) {
            g.setPaint(colorParent);
        }
    }

    public static void paintPath(GeneralPath shape, Graphics2D g, int rad, FillMode2 fillMode) {
        ColorScheme colors = ColorScheme.getInstance();
        boolean dark = colors.isInverted() || colors.isDark();
        g.fill(shape);
        if (dark && fillMode == FillMode2.NOTHING) {
            return;
        }
        setStrokeWidth(g, rad);
        Composite alphaParent = null;
        Paint colorParent = null;
        if (!dark) {
            colorParent = g.getPaint();
            g.setColor(colors.getColor(Colors.BLACK));
        } else if (fillMode == FillMode2.ERASURE) {
            alphaParent = g.getComposite();
            g.setComposite(AlphaComposite.Clear);
        }
        // The path is closed before drawing so its outline joins back to the last moveTo; this
        // changes the caller's path object.
        shape.closePath();
        g.draw(shape);
        if (dark && fillMode == FillMode2.ERASURE) {
            g.setComposite(alphaParent);
        }
        if (!dark) {
            g.setPaint(colorParent);
        }
    }

    /**
     * Square caps and miter joins with a miter limit of 1.5 keep corners sharp only at wide
     * angles; sharper corners are drawn bevelled.
     */
    public static void setStrokeWidth(Graphics2D g, int rad) {
        g.setStroke(new BasicStroke(rad, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1.5f));
    }


    /** Fills the shape and outlines it as {@link #paintShape} does. */
    public static void draw(Shape shape, Graphics2D g, int rad, FillMode2 fillMode) {
        paintShape(shape, g, rad, fillMode);
    }

    public static void applyStroke(Graphics2D g, int rad) {
        setStrokeWidth(g, rad);
    }

    /**
     * Draws the diagonals of the largest square centred in the area being painted (the icon's
     * image), inset by the margin, in the current colour and stroke.
     */
    public static void drawCross(Graphics2D g, int margin) {
        // A graphics without a clip returns null here, and then nothing is drawn.
        java.awt.Rectangle area = g.getClipBounds();
        if (area == null) return;
        int side = Math.min(area.width, area.height);
        // For a 20×16 area at the origin with margin 2, side is 16, so the square starts at (4, 2)
        // and ends at (16, 14).
        float x0 = area.x + (area.width - side) / 2f + margin, y0 = area.y + (area.height - side) / 2f + margin;
        float x1 = x0 + side - 2 * margin, y1 = y0 + side - 2 * margin;
        // A margin of half the side or more leaves no room, so nothing is drawn.
        if (x1 <= x0 || y1 <= y0) return;
        GeneralPath cross = new GeneralPath();
        cross.moveTo(x0, y0);
        cross.lineTo(x1, y1);
        cross.moveTo(x1, y0);
        cross.lineTo(x0, y1);
        g.draw(cross);
    }

}
