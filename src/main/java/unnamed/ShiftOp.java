/*
 * Fills, row by row from opFrom's row to opTo's row plus margin, the grid on one side of a slanted
 * line running from the top right toward the bottom left. It fills left of the line for LEFT and
 * right of it otherwise, and the draw mode shifts the line sideways.
 */
package unnamed;

public class ShiftOp implements Filler {
    private final byte opFrom;
    private final byte opTo;
    private final DrawMode architecture;
    private final Direction opTowards;

    public ShiftOp(byte opFrom, byte opTo, Direction opTowards, DrawMode architecture) {
        this.opFrom = opFrom;
        this.opTo = opTo;
        this.opTowards = opTowards;
        this.architecture = architecture;
    }

    @Override
    public void fill(
        boolean grid[][],
        CodeContext context
    ) {
        int y1 = context.rowOf(opFrom);
        int y2 = context.rowOf(opTo) + context.margin();
        double ry = context.width();
        double q3 = context.height();
        // The line's x at a row is ry - row * ry / q3: full width at row 0 and 0 at the grid
        // height. Example: width 20, height 40, rows 10 and 20 give left 15 and x2 10.
        double left = ry - y1 * ry / q3;
        double x2 = ry - y2 * ry / q3;
        // Non-FULL modes move the line right by the scaled position of row 15 plus margin;
        // TASK_MIDDLE then moves it one grid width left.
        if (architecture != DrawMode.FULL) {
            double q7 = (context.rowOf(15) + context.margin()) * ry / q3;
            left += q7;
            x2 += q7;
            if (architecture == DrawMode.TASK_MIDDLE) {
                left -= ry;
                x2 -= ry;
            }
        }
        // The loop runs only when y1 < y2, so the y1 - y2 divisor is never zero inside it; in the
        // example, row 10 gets q6 = 10.5 + 5 * 9.5 / 10 = 15.25.
        for (int w = y1; w < y2; w++) {
            double q6 = x2 + 0.5 + (left - x2) * (w + 0.5 - y2) / (y1 - y2);
            if (opTowards == Direction.LEFT)
                GridUtils.markRegion(grid, 0, w, (int) q6, 1);
            else
                GridUtils.markRegion(grid, (int) q6, w, (int) ry - (int) q6, 1);
        }
    }
}
