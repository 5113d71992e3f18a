package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

/**
 * Draws a row of directional chevrons filled with a gradient. The number of chevrons and the hue
 * can be configured to generate variations of the icon.
 */
public class ChevronRowIcon extends AutosizedIcon {
    private final float hue;
    private final float saturation;
    private final int chevronCount;
    private final boolean mirrored;

    /**
     * Creates a new {@link ChevronRowIcon} with the given style.
     *
     * @param hue the color hue to use
     * @param saturation the color saturation to use
     * @param chevronCount how many chevrons to draw
     * @param mirrored <code>true</code> to draw the chevrons pointing the other way, starting from
     *     the right
     */
    public ChevronRowIcon(float hue, float saturation, int chevronCount, boolean mirrored) {
        this.hue = hue;
        this.saturation = saturation;
        this.chevronCount = chevronCount;
        this.mirrored = mirrored;
    }

    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        final int base = Math.min(width, height);
        if (base < 3) return;
        ColorScheme t = ColorScheme.getInstance();
        boolean preferHighlight = t.isInverted() || t.isDark();

        final int lineWidth = Drawing.getLineWidth(base);
        final float inset = lineWidth / 2f;
        final int chevronBase = (base - (base + 2) / 5) / 2;
        int chevronWidth = (chevronBase * 5 + (preferHighlight ? 2 : 3)) / (preferHighlight ? 5 : 7);
        if (chevronBase + chevronWidth + chevronWidth + (preferHighlight ? lineWidth : -lineWidth) > base) {
            chevronWidth = ((base - chevronBase - (preferHighlight ? lineWidth : -lineWidth)) / 2);
        }
        final int chevronSpan = (preferHighlight
        ? (chevronWidth + lineWidth)
        : (chevronWidth - lineWidth));
        final int actualSpan = chevronBase + chevronWidth + chevronSpan * (chevronCount - 1);
        int minX = (width - actualSpan) / 2, minY = (height - chevronBase * 2) / 2;
        g.setPaint(
                t.createGradientPaint(
                        hue,
                        saturation,
                        1f,
                        0.7f,
                        minX + base / 5f,
                        minY + base / 5f,
                        minX + base - base / 5f,
                        minY + base - base / 5f));

        int flippedBase = mirrored ? -chevronBase : chevronBase;
        int flippedWidth = (mirrored ? -chevronWidth : chevronWidth);
        if (mirrored) minX = width - minX;
        for (int run = 0; run < chevronCount; run++) {
            GeneralPath chevron = new GeneralPath();
            chevron.moveTo(minX + inset, minY + inset);
            chevron.lineTo(minX + flippedWidth - inset, minY + inset);
            chevron.lineTo(minX + flippedWidth + flippedBase - inset, minY + chevronBase);
            chevron.lineTo(
                    minX + flippedWidth - inset, minY + chevronBase + chevronBase - inset);
            chevron.lineTo(minX + inset, minY + chevronBase + chevronBase - inset);
            chevron.lineTo(minX + flippedBase, minY + chevronBase);

            ShapeDrawer.paintShape(chevron, g, lineWidth, FillMode2.ERASURE);
            minX += mirrored ? -chevronSpan : chevronSpan;
        }
    }
}
