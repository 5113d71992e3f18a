/*
 * Paints a pencil icon into a square whose side is the smaller of w and h, centred in the area. A
 * blue shaft runs along the diagonal and a white triangular point sits at the lower left, and both
 * are outlined in the foreground colour.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/** A blue pencil, drawn slanting up to the right with its point at the lower left. */
public class StyledIcon extends AutosizedIcon {

    @Override
    public void paintImage(Graphics2D g, int w, int h) {
        int size = Math.min(w, h);
        // Below six pixels nothing is drawn.
        if (size < 6) {
            return;
        }
        ColorScheme cs = ColorScheme.getInstance();
        // These offsets centre the square. For example, w=40 and h=30 give size 30, x0=5 and y0=0.
        float x0 = (w - size) / 2f, y0 = (h - size) / 2f;
        // The shaft is size/4.5 wide, so size 18 gives 4 and half 2.
        float shaft = size / 4.5f;
        float half = shaft / 2f;
        // The pencil runs along the diagonal; (dx, dy) is the unit vector across it.
        float dx = (float) Math.sqrt(0.5), dy = dx;
        // The tip sits at 12%/88% of the square. The base is 22% further up and right, and the end
        // is at 90%/10%.
        float tipX = x0 + size * 0.12f, tipY = y0 + size * 0.88f;
        float baseX = tipX + size * 0.22f, baseY = tipY - size * 0.22f;
        float endX = x0 + size * 0.9f, endY = y0 + size * 0.1f;
        GeneralPath body = new GeneralPath();
        body.moveTo(baseX - dx * half, baseY - dy * half);
        body.lineTo(endX - dx * half, endY - dy * half);
        body.lineTo(endX + dx * half, endY + dy * half);
        body.lineTo(baseX + dx * half, baseY + dy * half);
        body.closePath();
        GeneralPath point = new GeneralPath();
        // The point reuses the body's two base corners, so the two shapes meet without a gap.
        point.moveTo(baseX - dx * half, baseY - dy * half);
        point.lineTo(tipX, tipY);
        point.lineTo(baseX + dx * half, baseY + dy * half);
        point.closePath();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(cs.getColor(Colors.BLUE));
        g.fill(body);
        g.setColor(cs.getColor(Colors.WHITE));
        g.fill(point);
        g.setColor(cs.getColor(Colors.FG));
        // The outlines are drawn after both fills so they lie on top, with a stroke at least one
        // pixel wide.
        g.setStroke(new BasicStroke(Math.max(1, Drawing.getLineWidth(size) / 2f)));
        g.draw(body);
        g.draw(point);
    }
}
