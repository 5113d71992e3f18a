/*
 * Paints two right-pointing chevron outlines in a subdued foreground colour, which is cached
 * statically and refreshed when the theme state bits change. Each chevron is a six-point path:
 * flat at the back, pointed at the front, and notched at the back. The second chevron is shifted
 * so that the pair is centred in the icon. setup halves one requested dimension before handing it
 * to the superclass.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Draws two right-pointing chevrons side by side.
 */
public class ForwardChevronsIcon extends AutosizedIcon {
    private final boolean halfHeight;
    private static Color chevronColor;

    /**
     * Creates a new {@link ForwardChevronsIcon} of the given style.
     *
     * @param halfHeight <code>true</code> to halve the requested height during setup, and
     *     <code>false</code> to halve the requested width instead.
     */
    public ForwardChevronsIcon(boolean halfHeight) {
        this.halfHeight = halfHeight;
    }

    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        final int base = Math.min(width, height);
        if (base < 3) return;

        final ColorScheme theme = ColorScheme.getInstance();
        final int key = theme.getStateBits();
        if (key != lastThemeKey) {
            chevronColor = theme.getColor(Colors.FG_SUBDUED);
            lastThemeKey = key;
        }

        final int lineWidth = Drawing.getLineWidth(base);
        final float inset = lineWidth / 2f;
        // Example for base 16 with a line width of 1: chevronBase 6 and chevronWidth 4 give a
        // length of 17, which exceeds 16, so the width drops to 3 and the total length becomes 14.
        final int chevronBase = (base - (base + 2) / 5) / 2;
        int chevronWidth = (5 * chevronBase + 3) / 7;
        if (chevronBase + chevronWidth * 3 - lineWidth > base) {
            chevronWidth = ((base - chevronBase + lineWidth) / 3);
        }
        final int chevronLength = chevronBase + chevronWidth * 3 - lineWidth;
        // Each chevron is 2 * chevronBase tall; both offsets centre the pair in the icon.
        int minX = (width - chevronLength) / 2, minY = (height - chevronBase * 2) / 2;

        for (int run = 0; run < 2; run++) {
            GeneralPath chevron = new GeneralPath();
            // The path runs along the top from the back to chevronWidth, out to the tip at
            // chevronWidth + chevronBase, back along the bottom, and into the notch at chevronBase
            // on the centre line.
            chevron.moveTo(minX + inset, minY + inset);
            chevron.lineTo(minX + chevronWidth - inset, minY + inset);
            chevron.lineTo(minX + chevronWidth + chevronBase - inset, minY + chevronBase);
            chevron.lineTo(
                    minX + chevronWidth - inset, minY + chevronBase + chevronBase - inset);
            chevron.lineTo(minX + inset, minY + chevronBase + chevronBase - inset);
            chevron.lineTo(minX + chevronBase, minY + chevronBase);

            g.setColor(chevronColor);
            ShapeDrawer.paintShape(chevron, g, lineWidth, FillMode2.INTERIOR);
            // A step of 2 * chevronWidth - lineWidth makes the two chevrons together span exactly
            // chevronLength.
            minX += chevronWidth * 2 - lineWidth;
        }
    }

    @Override
    public void setup(int x, int y) {
        // Halves only the height or only the width, as chosen in the constructor, before the
        // superclass uses it.
        if (halfHeight) super.setup(x, y / 2);
        else super.setup(x / 2, y);
    }

    private static int lastThemeKey = -1;
}
