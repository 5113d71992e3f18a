/*
 * Paints a page centred in the icon's square and lays out a mock document inside the rectangles
 * the page helper returns. Unless the icon is blank, it adds a blue square marker, a vertical rule
 * under it and a stepped pattern of blue rows. Four grey text blocks are painted in every case.
 * All positions come from the first two returned rectangles and the pen width, so the layout
 * scales with size. The gradient paint is cached statically per size and scheme and is shared by
 * blank and non-blank instances.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

public class PageIcon extends AutosizedIcon {

    private final boolean blank;
    private static Paint cachedPaint;
    private static int cachedSize = -1;
    private static int cachedScheme = -1;

    public PageIcon(boolean blank) {
        this.blank = blank;
    }

    private static void updateCache(int size, int scheme, Paint paint) {
        cachedSize = size;
        cachedScheme = scheme;
        cachedPaint = paint;
    }

    @Override
    public void paintImage(Graphics2D g2d, int w, int h) {
        int dim = Math.min(w, h);
        if (dim < 3) {
            return;
        }

        int centerX = (w - dim) / 2;
        int centerY = (h - dim) / 2;

        ColorScheme cs = ColorScheme.getInstance();
        int scheme = cs.getStateBits();
        if (dim != cachedSize || scheme != cachedScheme) {
            // Unlike the page itself, this gradient is anchored at the origin and ignores the
            // centring offsets.
            Paint paintColor = cs.createGradientPaint(0.0F, 0.0F, 1.0F, cs.getBaseBrightness(), dim / 5.0F, dim / 5.0F, dim - dim / 5.0F, dim - dim / 5.0F);
            updateCache(dim, scheme, paintColor);
        }

        Rectangle[] slots = Drawing.drawPage(g2d, centerX, centerY, dim, dim, cachedPaint, false, 0, cs.isInverted() || cs.isDark());

        int penWidth = Drawing.getLineWidth(dim);
        // The marker size is twice a twelfth of the slot height, plus one when the pen width is
        // odd. Because the size and the pen then share parity, the rule below can sit exactly
        // centred. For slot height 21 and pen 1: (24/12)*2+1 = 5.
        int tabHeight = 2 * ((slots[0].height + 3) / 12) + (penWidth & 1);
        int textHeight = slots[0].height - tabHeight - penWidth * 4;
        // Continuing that example, textHeight is 21-5-4 = 12, spacing is (12-1)/4 = 2, and the top
        // row starts (12-8+1)/2 = 2 pixels below the slot.
        int spacing = (textHeight - penWidth) / 4;
        int topY = slots[0].y + ((textHeight - (spacing * 4) + 1) / 2);
        int textRowWidth = ((slots[1].width + 2) / 4);
        int bodyX = slots[0].x + penWidth;

        if (!blank) {
            g2d.setColor(cs.getColor(Colors.BLUE));
            g2d.fillRect(bodyX, topY, tabHeight, tabHeight);
        }

        int innerX = bodyX + ((tabHeight - penWidth) / 2);
        int innerY = topY + tabHeight;

        if (!blank) {

            g2d.fillRect(innerX, innerY, penWidth, slots[0].y + slots[0].height - innerY);
            int rowY = innerY + spacing;
            g2d.fillRect(innerX, rowY, textRowWidth, penWidth);
            rowY += spacing + penWidth;

            g2d.fillRect(innerX, rowY, textRowWidth, penWidth);
            rowY += spacing + penWidth;

            g2d.fillRect(innerX, rowY, textRowWidth, penWidth);
            g2d.fillRect(innerX + textRowWidth - penWidth, rowY, penWidth, spacing + penWidth * 2);
            rowY += spacing + penWidth;

            g2d.fillRect(innerX + textRowWidth - penWidth, rowY, textRowWidth, penWidth);
        }

        // The grey block height is kept to the pen width's parity, so each block centres on the
        // rule it sits beside.
        int miniSpace = ((spacing + (penWidth / 2 * 2)) / 4) * 2
                      + (penWidth & 1);
        int blockWidth = slots[1].width - (innerX - bodyX + textRowWidth + penWidth) - penWidth * 2;
        g2d.setColor(Color.GRAY);

        int blockY = topY + tabHeight + spacing - (miniSpace - penWidth) / 2;
        g2d.fillRect(innerX + textRowWidth + penWidth, blockY, blockWidth, miniSpace);

        blockY += (spacing + penWidth);
        g2d.fillRect(innerX + textRowWidth + penWidth, blockY, blockWidth, miniSpace);

        blockY += (spacing + penWidth);
        g2d.fillRect(innerX + textRowWidth + penWidth, blockY, blockWidth, miniSpace);

        blockY += (spacing + penWidth);

        // The last grey block is clipped so that it ends at the bottom of the first slot.
        if ((blockY + miniSpace) > (slots[0].y + slots[0].height)) {
            miniSpace = slots[0].y + slots[0].height - blockY;
        }
        g2d.fillRect(innerX + textRowWidth + textRowWidth, blockY, blockWidth - textRowWidth + penWidth, miniSpace);
    }
}
