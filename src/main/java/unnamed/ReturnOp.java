/*
 * Draws a slanted band centered in the grid: every row gets a run of the same length, and the
 * run's start moves left by up to rx from the top row to the bottom row. The result is a
 * parallelogram sized from the grid width and scale.
 */
package unnamed;

public class ReturnOp implements Filler {
    public ReturnOp() {
        super();
    }

    @Override
    public void fill(
        boolean grid[][],
        CodeContext context
    ) {
        double cx = context.width() / 2.0;
        double cy = context.height() / 2.0;
        // rx starts near 40% of the width and ry at its scaled height, capped at the grid height;
        // if ry and the height differ in parity, ry drops by one and rx is recomputed.
        double rx = Math.ceil(context.width() / 2.5);
        double ry = Math.floor(rx * context.scale() + 0.5);
        if (ry > context.height())
            ry = context.height();
        if (context.height() % 2 != (int) ry % 2) {
            ry--;
            rx = Math.floor(ry / context.scale() + 0.5);
        }
        double halfWidth = Math.floor(rx / 2.0);
        if (halfWidth < 1.0)
            halfWidth = 1.0;
        if ((context.width() & 1) == 1)
            halfWidth -= 0.5;
        // If the stroke leaves no room beside the slant, rx shrinks to fit. Example: width 20,
        // height 20, scale 1 gives rx 8, ry 8, halfWidth 4; since 8 >= 4, rx becomes 5.
        if (halfWidth * 2.0 >= context.width() - rx - rx)
            rx = Math.floor((context.width() - halfWidth - halfWidth - 1.0) / 2.0);
        if (rx < 0.0)
            rx = 0.0;
        double or = rx + 0.001;
        // ry now holds the half height; with the example above, rows 6 to 13 get runs 13 long,
        // starting at column 6 in row 6 and column 1 in row 13.
        ry = ry / 2.0;
        for (int y = (int) (cy - ry + 0.5); y < (int) (cy + ry + 0.5); y++)
            GridUtils.markRegion(grid, (int) (cx - halfWidth + 0.5 - or * (y + 0.5 - (cy - ry)) / (2.0 * ry)), y, (int) (halfWidth * 2.0 + or), 1);
    }
}
