/*
 * Draws patterns into an image, one layer per color. For each code 0 to 255 that has table
 * entries, the entries' Fillers mark a fresh boolean mask, and the mask is drawn into that code's
 * cell. Codes are laid out as 32 columns by 8 rows per layer, with layers stacked downward. With
 * cellSize 1 each mask cell becomes one pixel. Otherwise each pixel takes the kernel-weighted mask
 * coverage, mapped to one of 257 alpha shades.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.List;

/** Draws the filler patterns onto an image, one band of cells per color. */
public final class ImageRenderer2 {
    private ImageRenderer2() {

    }

    /** Builds the context and draws every color band into the image. */
    public static void render(Image img, int gridCols, int gridRows,
                              double fineness, int kernel, List<? extends Color> colors) {
        CodeContext ctx = new CodeContext(gridCols, gridRows, fineness, kernel);
        Graphics2D g = (Graphics2D) img.getGraphics();

        for (int i = 0; i < colors.size(); i++) {
            renderColor(g, colors.get(i), i, ctx);
        }

        g.dispose();
    }

    /** Renders a single color layer into the image. */
    private static void renderColor(Graphics2D g, Color c, int layer, CodeContext ctx) {
        // With cellSize 1 only transparent and opaque are needed. Otherwise indexes 0 to 256 give
        // alpha 255*i/256; for example, i = 128 gives 127.
        int alphaSteps = ctx.cellSize() > 1 ? 256 : 1;
        Color[] palette = new Color[alphaSteps + 1];

        for (int i = 0; i <= alphaSteps; i++) {
            palette[i] = new Color(c.getRed(), c.getGreen(), c.getBlue(), 255 * i / alphaSteps);
        }

        for (int code = 0; code < 256; code++) {
            Filler[] pattern = InstructionTable.entriesFor(code, ctx);
            if (pattern != null) {
                int cellWidth = ctx.cellWidth();
                int cellHeight = ctx.cellHeight();
                // The low five bits pick the column and code >> 5 picks the row; for example, code
                // 70 lands at column 6, row 2.
                int x = (code & 31) * cellWidth;
                // each layer takes 8 rows of 32 cells
                int y = (code >> 5) * cellHeight + layer * 8 * cellHeight;

                // Moving the origin lets renderPattern draw from (0,0); the reverse translate
                // restores it for the next code.
                g.translate(x, y);
                g.setColor(c);
                renderPattern(g, ctx, pattern, palette);
                g.translate(-x, -y);
            }
        }
    }


    private static void renderPattern(Graphics2D g, CodeContext ctx, Filler[] filters, Color[] palette) {
        boolean[][] mask = new boolean[ctx.rows()][ctx.cols()];
        for (Filler filter : filters) {
            filter.fill(mask, ctx);
        }

        int w = ctx.cellWidth();
        int h = ctx.cellHeight();


        if (ctx.cellSize() == 1) {
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    g.setColor(palette[mask[x][y] ? 1 : 0]);
                    g.fillRect(x, y, 1, 1);
                }
            }
            return;
        }

        // The offset centers the kernel on the cellSize block of mask cells behind each pixel; for
        // example, kernel 5 and cell 3 give an offset of 1.
        int pad = (ctx.kernelSize() - ctx.cellSize()) / 2;

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                double sum = 0;

                for (int kx = 0; kx < ctx.kernelSize(); kx++) {
                    for (int ky = 0; ky < ctx.kernelSize(); ky++) {
                        int mx = x * ctx.cellSize() + kx - pad;
                        int my = y * ctx.cellSize() + ky - pad;

                        // Kernel taps outside the mask count as empty.
                        if (mx >= 0 && mx < mask.length &&
                                my >= 0 && my < mask[mx].length &&
                                mask[mx][my]) {
                            sum += ctx.weight(kx, ky);
                        }
                    }
                }

                // Scaling by the palette length turns the weight sum into a shade index; a sum of
                // 1 or more clamps to the last entry, and a sum of 0.5 over 257 entries gives
                // index 128.
                sum = sum * palette.length;
                if (sum >= palette.length) sum = palette.length - 1;
                if (sum < 0) sum = 0;

                g.setColor(palette[(int) sum]);
                g.fillRect(x, y, 1, 1);
            }
        }
    }
}
