/*
 * Draws half of an elliptical ring, lineWidth thick, spanning columns 0 to 1 plus lineWidth and
 * one row step plus margin tall. It is centered at opFrom's row (plus margin unless UP); only the
 * upper half is drawn for UP, the lower half otherwise.
 */
package unnamed;

public class JumpOp implements Filler {
    private final byte opFrom;
    private final Direction opTo;

    public JumpOp(byte opFrom, Direction opTo) {
        super();
        this.opFrom = opFrom;
        this.opTo = opTo;
    }

    @Override
    public void fill(
        boolean grid[][],
        CodeContext context
    ) {
        // Example: columns 4 and 12 with lineWidth 2 give cx 9 and rx 5.
        double cx = (context.columnOf(1) + context.lineWidth() + context.columnOf(0)) / 2.0;
        double rx = (context.columnOf(1) + context.lineWidth() - context.columnOf(0)) / 2.0;
        double ry = (context.rowOf(2) - context.rowOf(1) + context.margin()) / 2.0;
        double cy = context.rowOf(opFrom) + (opTo == Direction.UP ? 0 : context.margin());
        // If the vertical radius would reach past the top or bottom, it is cut to the distance
        // from the center to the nearer edge.
        if (cy - ry < 0.0 || context.height() - cy - ry < 0.0)
            ry = Math.min(cy, context.height() - cy);
        // With an odd diameter the center moves half a pixel: down for UP, up otherwise.
        if ((context.rowOf(2) - context.rowOf(1) + context.margin() & 1) == 1)
            cy += opTo == Direction.UP ? 0.5 : -0.5;
        for (int x = (int) (cx - rx); x < (int) (cx + rx + 0.001); x++) {
            for (int y = (int) (opTo == Direction.UP ? cy - ry : cy); y < (int) (opTo == Direction.UP ? cy + 0.501 : cy + ry + 0.001); y++) {
                // The vertical offset is scaled by rx/ry so the ring's outer boundary lies at dist
                // == rx.
                double dist = Math.sqrt((cx - (x + 0.5)) * (cx - (x + 0.5)) + (cy - (y + 0.5)) * (cy - (y + 0.5)) * rx / ry * rx / ry);
                if (dist >= rx - context.lineWidth() && dist <= rx)
                    GridUtils.markRegion(grid, x, y, 1, 1);
            }
        }
    }
}
