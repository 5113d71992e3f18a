package unnamed;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.geom.AffineTransform;

/**
 * The pixel scale of a screen or graphics context: how many device pixels one
 * logical pixel covers. Equal scales are equal keys for image and cursor caches.
 */
public final class FontScaler {
    private final double scaleX;
    private final double scaleY;

    public FontScaler(GraphicsConfiguration gc) {
        // A null configuration counts as scale 1, the identity transform.
        this(gc == null ? new AffineTransform() : gc.getDefaultTransform());
    }

    public FontScaler(Graphics2D g) {
        this(g.getTransform());
    }

    private FontScaler(AffineTransform t) {
        // Each scale is the length of a transformed unit axis, so rotation keeps it; a 90-degree
        // turn at 2x gives hypot(0, 2) = 2.
        this.scaleX = Math.hypot(t.getScaleX(), t.getShearY());
        this.scaleY = Math.hypot(t.getShearX(), t.getScaleY());
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    @Override
    public boolean equals(Object o) {
        // Scales are compared exactly, so 1.5 and 1.5000001 are different cache keys.
        return o instanceof FontScaler other && other.scaleX == scaleX && other.scaleY == scaleY;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(scaleX) * 31 + Double.hashCode(scaleY);
    }
}
