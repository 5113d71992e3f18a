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
        shape.closePath();
        g.draw(shape);
        if (dark && fillMode == FillMode2.ERASURE) {
            g.setComposite(alphaParent);
        }
        if (!dark) {
            g.setPaint(colorParent);
        }
    }

    public static void setStrokeWidth(Graphics2D g, int rad) {
        g.setStroke(new BasicStroke(rad, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1.5f));
    }

}
