/*
 * Paints a box in an oblique view: ten computed points outline a top face, a front face and a
 * right side. Each of these is filled in a different shade of one derived color, with darker edge
 * lines. A white parallelogram with gray stripes sits above the back edge, and two handle shapes
 * are filled on the front face. In a dark scheme, the silhouette is stroked with a Clear composite
 * to cut a transparent gap around the box, the parallelogram shifts by half a line width and gets
 * no outline. Otherwise, the silhouette and parallelogram are stroked in the scheme's black.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Icon of a generic package.
 */
public class PackageIcon extends AutosizedIcon {
    
    @Override
    public void paintImage(Graphics2D g, int w, int h) {
        int size = Math.min(w, h);
        if (size < 3) {
            return;
        }
        int lineWidth = Drawing.getLineWidth(size);
        float doffset = lineWidth/2f;
        ColorScheme colors = ColorScheme.getInstance();
        Color primaryColor = colors.getColor(Colors.BLACK);
        boolean isDark = colors.isDark();
        // In a dark scheme, hpad is added twice to width, so the box grows by half a line width on
        // each side.
        int hpad = isDark ? lineWidth/2 : 0;
        // For size 16 with a line width of 1 in a light scheme: w2 = 19/6 = 3, width = 16-3-1 =
        // 12, inset = 17/11 = 1, w3 = 2, h3 = 26/5 = 5, h2 = 12-2*2 = 8, halfW3 = 2, vspacing = 4,
        // vInset = 1. That gives tw = 16, so the box spans the full width.
        int w2 = (size + 3)/6;
        int width = size - w2 - lineWidth + hpad + hpad;
        int inset = (width + 5)/11;
        int w3 = inset*2;
        int h3 = (width*2 + 2)/5;
        int h2 = width - (width + 3)/6*2;
        int halfW3 = (h2 + 2)/4, vspacing = halfW3*2;
        int vInset = (w2 + 1)/3;
        int tw = width + w2 + lineWidth;
        // by centers the box plus the stripe area above it vertically, and ty moves down past that
        // area.
        int lx = (w - tw)/2, by = (h - (w2 + h3 + w3) - (vspacing - vInset) - lineWidth)/2;
        int ty = by + vspacing - vInset;
        int length = 10; float[] px = new float[length], py = new float[length];
        // Points 0 and 1 are the back top edge and 2 is the front top left corner, w2 lower and
        // further left; 3 is below 2. Points 4 and 5 are a bevelled bottom edge inset from both
        // ends, 6 and 7 the back right bevel and the lower end of that edge, and 8 and 9 the front
        // face's right corners.
        px[0] = lx - hpad + doffset + w2 + width; py[0] = doffset + ty - hpad;
        px[1] = px[0] - width; py[1] = py[0];
        px[2] = px[1] - w2; py[2] = py[1] + w2;
        px[3] = px[2]; py[3] = py[2] + h3;
        px[4] = px[3] + inset; py[4] = py[3] + w3;
        px[5] = px[3] + width - inset; py[5] = py[4];
        px[6] = px[0] - inset; py[6] = py[0] + h3 + w3;
        px[7] = px[0]; py[7] = py[0] + h3;
        px[8] = px[2] + width; py[8] = py[2];
        px[9] = px[8]; py[9] = py[8] + h3;
        ShapeDrawer.setStrokeWidth(g, lineWidth);
        // path1 covers the top and front faces through points 2,1,0,8,9,3; path2 covers the right
        // side, and path3 and path4 cover the bevelled strip, each shaded darker.
        GeneralPath path1 = new GeneralPath();
        path1.moveTo(px[2], py[2]); path1.lineTo(px[1], py[1]); path1.lineTo(px[0], py[0]);
        path1.lineTo(px[8], py[8]); path1.lineTo(px[9], py[9]); path1.lineTo(px[3], py[3]);
        Color fill = colors.deriveColor(new Color(0xf2f27b));
        g.setColor(fill); g.fill(path1);
        GeneralPath path2 = new GeneralPath();
        path2.moveTo(px[9], py[9]); path2.lineTo(px[8], py[8]); path2.lineTo(px[0], py[0]);
        path2.lineTo(px[7], py[7]);
        g.setColor(ColorUtils.scaleBrightness(fill, 0.89f)); g.fill(path2);
        GeneralPath path3 = new GeneralPath();
        path3.moveTo(px[3], py[3]); path3.lineTo(px[9], py[9]); path3.lineTo(px[5], py[5]); path3.lineTo(px[4], py[4]);
        g.setColor(ColorUtils.scaleBrightness(fill, 0.7f)); g.fill(path3);
        GeneralPath path4 = new GeneralPath();
        path4.moveTo(px[9], py[9]); path4.lineTo(px[7], py[7]); path4.lineTo(px[6], py[6]); path4.lineTo(px[5], py[5]);
        g.setColor(ColorUtils.scaleBrightness(fill, 0.65f)); g.fill(path4);
        GeneralPath path5 = new GeneralPath();
        path5.moveTo(px[2] + lineWidth, py[2]); path5.lineTo(px[8], py[8]); path5.lineTo(px[0], py[0]);
        path5.moveTo(px[8], py[8]); path5.lineTo(px[9], py[9]);
        g.setColor(ColorUtils.scaleBrightness(fill, 0.6f)); g.draw(path5);
        GeneralPath path6 = new GeneralPath();
        path6.moveTo(px[3], py[3]); path6.lineTo(px[9], py[9]); path6.lineTo(px[7], py[7]);
        path6.moveTo(px[9], py[9]); path6.lineTo(px[5], py[5]);
        Color lineColor = ColorUtils.scaleBrightness(fill, 0.38f);
        g.setColor(lineColor); g.draw(path6);
        GeneralPath outline = new GeneralPath();
        outline.moveTo(px[0], py[0]);
        for (int i = 1; i < 8; ++i) {
            outline.lineTo(px[i], py[i]);
        }
        outline.closePath();
        // The Clear composite erases the pixels the outline covers instead of painting them; the
        // saved composite is restored right after, so later fills paint normally.
        Composite defaultComposite = null;
        if (isDark) {
            defaultComposite = g.getComposite();
            g.setComposite(AlphaComposite.Clear);
        } else {
            g.setColor(primaryColor);
        }
        g.draw(outline);
        if (isDark) {
            g.setComposite(defaultComposite);
        }
        int hInset = (width - h2)/2;
        float vShift = 0, hShift = 0;
        if (isDark) {
            vShift = doffset;
            hShift = doffset;
        }
        GeneralPath arrow = new GeneralPath();
        // The parallelogram's base lies vInset below the back edge and its top vspacing above
        // that, leaning right by halfW3. In a dark scheme each corner moves by half a line width.
        arrow.moveTo(px[1] - vInset + hInset - hShift, py[1] + vInset + vShift);
        arrow.lineTo(px[1] - vInset - vShift + hInset + halfW3, py[1] + vInset - vspacing - vShift);
        arrow.lineTo(px[0] - vInset + vShift - hInset + halfW3, py[0] + vInset - vspacing - vShift);
        arrow.lineTo(px[0] - vInset + vShift - hInset, py[0] + vInset + vShift);
        g.setColor(colors.getColor(Colors.WHITE));
        g.fill(arrow);
        if (!isDark) {
            g.setColor(primaryColor); arrow.closePath(); g.draw(arrow);
        }
        float y = py[1] + vInset - vspacing + lineWidth*2, x = px[1] - vInset + hInset + halfW3 - lineWidth;
        g.setColor(colors.getColor(Colors.GRAY));
        // Stripes step down by two line widths and left by one, following the lean, until the next
        // one would come within a line width of the base.
        while (y + lineWidth < py[1] + vInset - doffset) {
            GeneralPath line = new GeneralPath();
            line.moveTo(x + lineWidth*2, y);
            line.lineTo(x + h2 - lineWidth*2, y);
            g.draw(line);
            y += lineWidth*2;
            x -= lineWidth;
        }
        // With h3 = 5 and a line width of 1, headInset is 5/3 - 0.5 = 0.5 and headSize is 4. Since
        // 4 >= h3 - 1, the inset becomes 1.5 and the size 2, so the handles do not fill the face
        // band.
        float headInset = h3/3 - (lineWidth & 1)/2f;
        float headSize = h3 - headInset*2;
        int extraSpace = (int) Math.ceil(headInset);
        if (headSize >= h3 - 1) {
            ++headInset;
            headSize -= 2;
        }
        // The left handle ends extraSpace plus headInset short of the right square. That square,
        // headSize wide, sits headInset from the front face's right edge and is filled in the
        // edge-line color.
        GeneralPath handle = new GeneralPath();
        handle.moveTo(px[2] + headInset, py[2] + headInset);
        handle.lineTo(px[2] + width - headInset - extraSpace - headSize, py[2] + headInset);
        handle.lineTo(px[2] + width - headInset - extraSpace - headSize, py[3] - headInset);
        handle.lineTo(px[2] + headInset, py[3] - headInset);
        g.setColor(new Color(0x898989));
        g.fill(handle);
        handle = new GeneralPath();
        handle.moveTo(px[8] - headInset - headSize, py[2] + headInset);
        handle.lineTo(px[8] - headInset, py[2] + headInset);
        handle.lineTo(px[8] - headInset, py[3] - headInset);
        handle.lineTo(px[8] - headInset - headSize, py[3] - headInset);
        g.setColor(lineColor);
        g.fill(handle);
    }
}
