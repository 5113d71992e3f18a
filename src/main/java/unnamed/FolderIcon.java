/*
 * Paints a themed folder through Drawing.drawFolder, or Drawing.drawTextFolder when a label is
 * set, inside a square whose side is the smaller icon dimension. Three gradients, for the folder,
 * the tab and the arrow, are cached in static fields shared by every instance and rebuilt only
 * when size or theme state changes. The rectangle returned by the folder call positions an
 * optional upward arrow. Menu folders pass 1.5 instead of 1 to the superclass, start at the left
 * edge, and use the width to the right of the square for a small black triangle.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.util.EnumSet;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Draws a themed 'folder' icon. It can optionally contain a label, an upward arrow, and/or be
 * styled as a 'menu folder'. A menu folder is wider, left-aligned, and has a small triangle drawn
 * at its lower right; otherwise the folder is centered in the available space.
 */
public class FolderIcon extends AutosizedIcon {
    /**
     * Shared by all instances regardless of flags or label, since the paints depend only on size
     * and theme.
     */
    private static int lastSize = -1, lastThemeKey = -1;
    private static Paint folderPaint, tabPaint, arrowPaint;

    /**
     * Read once from the flag set in the constructor; changing the set later has no effect on this
     * icon.
     */
    private final boolean open, up, menu;
    private final String label;

    /**
     * Creates a new {@link FolderIcon} with the given style and label.
     *
     * @param flags the style flags
     * @param label the label text
     */
    public FolderIcon(EnumSet<FolderFlags> flags, String label) {
        super(flags.contains(FolderFlags.MENU) ? 1.5 : 1);
        open = flags.contains(FolderFlags.OPEN);
        up = flags.contains(FolderFlags.UP);
        this.label = label;
        menu = flags.contains(FolderFlags.MENU);
    }

    private static void updateCache(int size, int key, Paint folder, Paint tab, Paint arrow) {
        lastSize = size;
        lastThemeKey = key;
        folderPaint = folder;
        tabPaint = tab;
        arrowPaint = arrow;
    }

    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        int size = Math.min(width, height);
        if (size < 3) return;
        // Menu folders are left-aligned to leave room for the triangle; others are centred
        // horizontally in the square area.
        int minX = menu ? 0 : ((width - size) / 2), minY = (height - size) / 2;
        ColorScheme t = ColorScheme.getInstance();
        boolean inverted = t.isInverted(), dark = t.isDark();
        int key = t.getStateBits();

        // Gradient endpoints are placed relative to the origin, running from a fifth of the size
        // to four fifths of it in both directions.
        if (size != lastSize || key != lastThemeKey) {
            updateCache(
                    size,
                    key,
                    t.createGradientPaint(
                            0.158f,
                            0.3f,
                            0.95f,
                            0.75f,
                            size / 5f,
                            size / 5f,
                            size - size / 5f,
                            size - size / 5f),
                    t.createGradientPaint(
                            0.158f,
                            0.3f,
                            0.9f,
                            0.75f,
                            size / 5f,
                            size / 5f,
                            size - size / 5f,
                            size - size / 5f),
                    t.createGradientPaint(
                            0.522f,
                            0.4f,
                            1f,
                            0.7f,
                            size / 5f,
                            size / 5f,
                            size - size / 5f,
                            size - size / 5f));
        }

        Rectangle actualRect;
        // The label variant also receives the themed black as its text colour; both variants
        // return the rectangle the folder actually occupies.
        if (label != null) {
            actualRect =
                    Drawing.drawTextFolder(
                            g,
                            minX,
                            minY,
                            size,
                            size,
                            folderPaint,
                            tabPaint,
                            t.getColor(Colors.BLACK),
                            open,
                            false,
                            label,
                            inverted || dark);
        } else
            actualRect =
                    Drawing.drawFolder(
                            g,
                            minX,
                            minY,
                            size,
                            size,
                            folderPaint,
                            tabPaint,
                            open,
                            false,
                            inverted || dark);

        if (up) {
            // Rounds half the folder height down to an even number, then adds 1 when the folder
            // width is odd, so (width - arrowHeight) is even and the arrow centres exactly.
            // Example: height 13 and width 15 give 12 + 1 = 13.
            int arrowHeight = (actualRect.height / 2) * 2 + (actualRect.width & 1);
            // Places the arrow about a quarter of its height below the folder top, but never so
            // low that it passes the bottom of the square.
            int arrowY =
                    Math.min(
                            minY + size - arrowHeight, actualRect.y + (arrowHeight + 2) / 4);
            Drawing.drawArrow(
                    g,
                    actualRect.x + (actualRect.width - arrowHeight) / 2,
                    arrowY,
                    arrowHeight,
                    size,
                    arrowPaint,
                    true,
                    true,
                    1,
                    1,
                    t.isInverted() || t.isDark());
        }

        if (menu) {
            // Sized from the space to the right of the square, minus a 1-pixel margin and about a
            // thirtieth of the width. Example: width 48 and size 32 give (48 - 32 - 1 - 2) / 2 =
            // 6, so the triangle is 12 wide and 6 tall.
            int menuTabHeight = (width - size - 1 - (width + 15) / 30) / 2;
            int menuTabWidth = menuTabHeight * 2;
            GeneralPath path = new GeneralPath();
            // The -0.5 offsets put the vertices on pixel centres for the 1-pixel stroke.
            path.moveTo(width - menuTabWidth - 0.5f, minY + size - menuTabHeight - 0.5f);
            path.lineTo(width - 0.5f, minY + size - menuTabHeight - 0.5f);
            path.lineTo(width - menuTabWidth + menuTabHeight - 0.5f, minY + size - 0.5f);
            g.setColor(t.getColor(Colors.BLACK));
            g.fill(path);
            g.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1.5f));
            // Closing after the fill lets the stroke cover all three sides of the triangle.
            path.closePath();
            g.draw(path);
        }
    }
}
