/*
 * Paints a document symbol: a wide sheet with bowed top and bottom edges and a curled right end, a
 * narrow stem below it, and a rounded tab hanging from the stem. All geometry is derived from the
 * smaller side of the icon, and one gradient is cached in static fields shared by every instance,
 * keyed by size and theme state bits. The sheet is filled first, then the tab is filled and, on
 * light themes only, given evenly spaced text lines. Last, the tab is outlined in black, or on
 * inverted or dark themes the outline is cleared to transparency.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.GeneralPath;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Draws a document-shaped icon: a curled sheet on top with a tab below it.
 *
 * <p>With inverted or dark themes, the text lines in the tab are omitted and the tab outline is
 * cleared instead of drawn in black.
 */
public class DocumentIcon extends AutosizedIcon {
    /**
     * The -1 starting values never match a real size of 3 or more, so the first paint of a given
     * size always computes the gradient.
     */
    private static int lastSize = -1, lastThemeKey = -1;
    private static Paint fillPaint;

    /**
     * Stores the size and theme key alongside the paint so that later paints with the same pair
     * reuse it instead of building a new gradient.
     */
    private static void updateCache(int size, int key, Paint fill) {
        lastSize = size;
        lastThemeKey = key;
        fillPaint = fill;
    }

    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        int size = Math.min(width, height);
        if (size < 3) return;

        ColorScheme theme = ColorScheme.getInstance();
        boolean invert = theme.isInverted() || theme.isDark();
        int key = theme.getStateBits();

        int lineWidth = Drawing.getLineWidth(size);
        float inset = lineWidth / 2f;

        // Example for size 32: docHeight 28, docNotch 5, docCorner 2, docShelf 7, docFold 12,
        // which sum to exactly 28, so the clamp below does not fire.
        int docHeight = (size * 7 + 4) / 8;
        int docNotch = (3 * docHeight + 4) / 16;
        int docCorner = (docHeight + 8) / 16;
        int docShelf = (4 * docHeight + 4) / 16;
        int docFold = (7 * docHeight + 8) / 16;
        // Rounding up each fraction can make the parts add up to more than docHeight; shrinking
        // only the fold keeps docWidth no larger than docHeight.
        if (docNotch + docCorner * 2 + docShelf + docFold > docHeight)
            docFold = docHeight - docNotch - docCorner * 2 - docShelf;

        int docWidth = docNotch + docCorner * 2 + docShelf + docFold;
        // With the size-32 numbers, foldHeight is 10 and foldMarginHeight is 6.
        int foldHeight = (docFold * 4 + 2) / 5;
        int minX = (width - docWidth) / 2, minY = (height - size) / 2;
        int foldMarginHeight = (docShelf * 4 + 2) / 5;

        // Points 0 to 4 run along the top edge with a corner step up at 3; 5 is the curl tip; 6 to
        // 8 go down the stem's right side; 9 and 10 go back up the stem's left side; and 11 to 13
        // run back along the bottom edge to the start.
        float[] xp = new float[14];
        float[] yp = new float[14];

        xp[0] = minX + inset; yp[0] = minY + docCorner + inset;
        xp[1] = xp[0] + docNotch; yp[1] = yp[0];
        xp[2] = xp[1] + docCorner; yp[2] = yp[1];
        xp[3] = xp[2] + docCorner; yp[3] = yp[2] - docCorner;
        xp[4] = xp[3] + docShelf; yp[4] = yp[3];

        xp[5] = xp[4] + docFold; yp[5] = yp[4] + foldHeight;
        xp[6] = xp[4]; yp[6] = yp[0] + docNotch;
        xp[7] = xp[6] - docCorner; yp[7] = yp[6] + docCorner;
        xp[8] = xp[7]; yp[8] = yp[7] + foldMarginHeight;

        xp[9] = xp[3]; yp[9] = yp[8];
        xp[10] = xp[9]; yp[10] = yp[7];
        xp[11] = xp[2]; yp[11] = yp[6];
        xp[12] = xp[1]; yp[12] = yp[11];
        xp[13] = xp[0]; yp[13] = yp[12];
        GeneralPath doc = new GeneralPath();

        doc.moveTo(xp[0], yp[0]);
        // The control point sits docNotch/4 above the midpoint, so the left part of the top edge
        // bows upward; the closing quad on the bottom edge mirrors it downward.
        doc.quadTo((xp[0] + xp[1]) / 2f, yp[0] - docNotch / 4f, xp[1], yp[1]);
        for (int loop = 2; loop < 5; loop++) doc.lineTo(xp[loop], yp[loop]);
        // These two quads form the curl, running out to point 5 and back to point 6; both control
        // points are pushed right and up by a sixth of the fold sizes.
        doc.quadTo((xp[4]+xp[5])/2f+foldHeight/6f, (yp[4]+yp[5])/2f-docFold/6f, xp[5], yp[5]);
        doc.quadTo((xp[5]+xp[6])/2f+(foldHeight-docNotch-docCorner)/6f, (yp[5]+yp[6])/2f-docFold/6f, xp[6], yp[6]);
        for (int loop = 7; loop < 13; loop++) doc.lineTo(xp[loop], yp[loop]);
        doc.quadTo((xp[12] + xp[13]) / 2f, yp[12] + docNotch / 4f, xp[13], yp[13]);

        // The gradient is rebuilt only when the size or the theme state changes; otherwise the
        // paint from an earlier call is reused.
        if (size != lastSize || key != lastThemeKey)
            updateCache(
                    size,
                    key,
                    theme.createGradientPaint(
                            0f,
                            0f,
                            1f,
                            0.7f,
                            minX + size / 8f,
                            minY + size / 8f,
                            minX + docWidth - size / 8f,
                            minY + foldHeight));

        g.setPaint(fillPaint);
        ShapeDrawer.paintShape(doc, g, lineWidth, FillMode2.ERASURE);

        GeneralPath fold = new GeneralPath();
        // Half a line width above the bottom of the square area, so the tab's stroke stays inside
        // the icon.
        float foldRimY = minY + size - inset;
        fold.moveTo(xp[8], yp[8]);
        fold.lineTo(xp[8] + docCorner, yp[8] + docCorner);
        fold.lineTo(xp[8] + docCorner, foldRimY - docCorner);
        // Each quad rounds a lower tab corner with radius docCorner, using the corner point itself
        // as the control point.
        fold.quadTo(xp[8] + docCorner, foldRimY, xp[8], foldRimY);
        fold.lineTo(xp[9], foldRimY);
        fold.quadTo(xp[9] - docCorner, foldRimY, xp[9] - docCorner, foldRimY - docCorner);
        fold.lineTo(xp[9] - docCorner, yp[9] + docCorner);

        fold.lineTo(xp[9], yp[9]);
        // Inverted themes fill the tab with the sheet's gradient; all others use the themed gray.
        g.setPaint(theme.isInverted() ? fillPaint : theme.getColor(new Color(100, 100, 100)));
        g.fill(fold);

        if (!invert) {
            // bxh is the height left for text lines inside the tab: the icon size minus the sheet,
            // stem and tab corner heights and two line widths. At size 32 with a line width of 1,
            // it is 15.
            int bxh = size - (docNotch + docCorner * 2 + foldMarginHeight) - docCorner * 2 - lineWidth * 2;
            if (bxh > 4) {
                // pick the line count and gap that leave the least unused space
                int bestLineHeight = -1, bestLineCount = -1, wrapSpace = -1, leftoverSpace, lineSpace, bestLeftoverSpace = Integer.MAX_VALUE;
                // Tries 4, then 3, then 5 lines with gap adjustments of -1, 0 and 1, and keeps the
                // first combination with the least leftover, since only a strictly smaller
                // leftover replaces it. For bxh 15, 3 lines of height 3 with gap 0 leave nothing
                // over and win.
                for (int guesses : new int[] {4, 3, 5}) {
                    for (int gap = -1; gap < 2; gap++) {
                        lineSpace = (bxh - gap * (guesses - 1)) / (guesses * 2 - 1);
                        leftoverSpace = bxh - (guesses * lineSpace + (guesses - 1) * (lineSpace + gap));
                        // Requiring lineSpace + gap above zero rejects combinations whose spacing
                        // between lines would be zero or negative.
                        if (lineSpace + gap > 0 && leftoverSpace < bestLeftoverSpace) {
                            bestLeftoverSpace = leftoverSpace;
                            wrapSpace = gap;
                            bestLineHeight = lineSpace;
                            bestLineCount = guesses;
                        }
                    }
                }

                g.setColor(new Color(70, 70, 70));
                int lineHeight, wrapHeight, numLines;
                lineHeight = bestLineHeight;
                // The spacing between lines is lineSpace + gap, the same step the search measured.
                wrapHeight = bestLineHeight + wrapSpace;
                numLines = bestLineCount;
                // Starts just inside the top of the line area and adds half of the leftover so the
                // block of lines is vertically centred.
                int y = minY + size - bxh - docCorner - lineWidth + bestLeftoverSpace / 2;
                for (int loop = 0; loop < numLines; loop++) {
                    // Lines begin one line width to the right of the tab's left edge and span the
                    // tab's inner width.
                    g.fillRect(
                            minX + docNotch + docCorner + lineWidth,
                            y,
                            docShelf + docCorner - lineWidth,
                            lineHeight);
                    y += lineHeight + wrapHeight;
                }
            }
        }

        Composite c = null;
        // Filling already closed the shape implicitly; closing it here makes the stroke include
        // the top edge from point 9 back to point 8.
        fold.closePath();
        g.setColor(theme.getColor(Colors.BLACK));
        // The Clear composite makes the outline cut a transparent gap instead of drawing black;
        // the saved composite is restored right after the stroke.
        if (invert) {
            c = g.getComposite();
            g.setComposite(AlphaComposite.Clear);
        }
        g.draw(fold);
        if (invert) g.setComposite(c);
    }
}
