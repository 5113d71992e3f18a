/*
 * Draws a symmetric angle at the left of the grid: a slanted band from column 7 at the top margin
 * down to column 0 near mid-height, its mirror image below, and a vertical stroke lineWidth wide
 * joining them. In DRAW mode each row keeps a band d wide; otherwise rows fill from column 0 to
 * the band's far edge.
 */
package unnamed;

public class StackOp implements Filler {
    private final FillMode depth;

    public StackOp(FillMode style) {
        super();
        this.depth = style;
    }

    @Override
    public void fill(
        boolean grid[][],
        CodeContext context
    ) {
        int y1 = context.margin();
        // y2 is the height of each slanted half and y3 the row where the upper half ends.
        int y2 = (context.height() - context.margin() * 3) / 2;
        int y3 = context.margin() + y2;
        double x1 = context.columnOf(7);
        double d = GridUtils.spacing(x1, y3 - y1, context);
        double x2 = context.columnOf(7);
        double q1 = 0.0;
        // Rows run (margin + 1) / 2 past y3 so the slanted band overlaps the vertical stroke; each
        // row is also drawn at height - 1 - y to mirror it.
        for (int y = y1; y < y3 + (context.margin() + 1) / 2; y++) {
            // Interpolates from x2 at row y1 to q1 (0) at row y3, taken at pixel centers.
            double q2 = q1 + 0.5 + (x2 - q1) * (y + 0.5 - y3) / (y1 - y3);
            double q3 = q2 + d;
            q2 = this.depth == FillMode.DRAW ? Math.max((int) q2, 0) : 0;
            // Runs are clipped at column 7 plus lineWidth; q3 then holds the run length, not its
            // end.
            q3 = Math.min((int) q3, (int) x1 + context.lineWidth()) - q2;
            GridUtils.markRegion(grid, (int) q2, y, (int) q3, 1);
            GridUtils.markRegion(grid, (int) q2, context.height() - 1 - y, (int) q3, 1);
        }
        GridUtils.markRegion(grid, 0, y3, context.lineWidth(), context.height() - context.margin() * 2 - y2 * 2);
    }
}
