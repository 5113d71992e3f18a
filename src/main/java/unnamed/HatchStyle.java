package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * The fill pattern of a chart series: crossed diagonals, a grid, or single diagonals down or up.
 */
public enum HatchStyle {
    CROSSHATCH, GRID, HASH_DOWN, HASH_UP;

    /**
     * Tile side in pixels; the pattern repeats every 8 pixels.
     */
    private static final int TILE = 8;

    /** A paint that draws this pattern in the colour on a transparent ground. */
    public static Paint createPaint(HatchStyle style, Color color) {
        // An ARGB image starts fully transparent, which gives the transparent ground.
        BufferedImage tile = new BufferedImage(TILE, TILE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = tile.createGraphics();
        g.setColor(color);
        switch (style) {
            case CROSSHATCH:
                // Corner to corner, so the lines of neighbouring tiles join into continuous
                // diagonals.
                g.drawLine(0, 0, TILE - 1, TILE - 1);
                g.drawLine(0, TILE - 1, TILE - 1, 0);
                break;
            case GRID:
                // Only the top and left edges: neighbouring tiles supply the rest, giving 8-pixel
                // cells.
                g.drawLine(0, 0, TILE - 1, 0);
                g.drawLine(0, 0, 0, TILE - 1);
                break;
            case HASH_DOWN:
                g.drawLine(0, 0, TILE - 1, TILE - 1);
                break;
            case HASH_UP:
                g.drawLine(0, TILE - 1, TILE - 1, 0);
                break;
        }
        g.dispose();
        // Anchored at the user-space origin, not at the corner of the filled shape.
        return new TexturePaint(tile, new Rectangle(0, 0, TILE, TILE));
    }
}
