/*
 * Paints an open book over the icon area. Its page, cover, spine and shadow colours are held in
 * static fields and recomputed only when the scheme state bits change. In a dark high-contrast
 * scheme, cover and spine use fixed HSB colours, with the spine slightly darker than the cover. In
 * every other scheme both are derived from the scheme.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

public class OpenBookIcon extends AutosizedIcon {

    private static int cachedScheme = -1;
    private static Color pageColor;
    private static Color coverColor;
    private static Color spineColor;
    private static Color shadowColor;

    @Override
    public void paintImage(Graphics2D g2d, int w, int h) {
        ColorScheme cs = ColorScheme.getInstance();
        int scheme = cs.getStateBits();
        if (scheme != cachedScheme) {
            cachedScheme = scheme;
            pageColor = cs.getColor(Colors.WHITE);

            if (cs.isHighContrast() && cs.isDark()) {
                coverColor = Color.getHSBColor(0.51F, 0.8F, 0.7F);
                spineColor = Color.getHSBColor(0.51F, 0.8F, 0.6F);
            } else {
                coverColor = cs.deriveColor(0.167F, 0.167F, 0.7F, 0.4F);
                spineColor = cs.deriveColor(0.167F, 0.167F, 0.65F, 0.36F);
            }

            shadowColor = cs.getColor(Colors.GRAY);
        }

        // A single flag goes to the helper for both the inverted and the dark case, while the size
        // is the smaller of width and height.
        Drawing.drawOpenBook(
                g2d,
                0,
                0,
                w,
                h,
                Math.min(w, h),
                pageColor,
                coverColor,
                spineColor,
                shadowColor,
                cs.isInverted() || cs.isDark());
    }
}
