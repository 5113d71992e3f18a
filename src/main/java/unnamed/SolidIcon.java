/*
 * Paints a centered anti-aliased dot whose diameter is about two fifths of the smaller side, never
 * below 3. For example, a 20-pixel side gives (40 + 2) / 5 = 8. Areas under 3 pixels stay empty.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

import solsavo.AutosizedIcon;
import solsavo.Colors;

/** A filled round bullet in the foreground colour. */
public class SolidIcon extends AutosizedIcon {

    @Override
    public void paintImage(Graphics2D g, int w, int h) {
        int size = Math.min(w, h);
        if (size < 3) {
            return;
        }
        int d = Math.max(3, (size * 2 + 2) / 5);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(ColorScheme.getInstance().getColor(Colors.FG));
        g.fillOval((w - d) / 2, (h - d) / 2, d, d);
    }
}
