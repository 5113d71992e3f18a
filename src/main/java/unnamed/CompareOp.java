/*
 * Draws a shape between two rows made of horizontal edges and a half-ellipse end: the vertical
 * radius spans the rows plus margin, and the horizontal radius follows the context scale. With
 * LEFT the rounded end sits at the right of the span, otherwise at the left. Placement picks the
 * outline (DRAW), the filled shape (INSIDE), or everything around it out to the grid edge beyond
 * the rounded end (OUTSIDE).
 */
package unnamed;

public class CompareOp implements Filler {
    private final byte opFrom, argRef, opTo, argRef2;
    private final Direction opTowards;
    private final Placement arglist;

    public CompareOp(byte opFrom, byte argRef, byte opTo, byte argRef2, Direction opTowards, Placement arglist) {
        super();
        this.opFrom = opFrom;
        this.argRef = argRef;
        this.opTo = opTo;
        this.argRef2 = argRef2;
        this.opTowards = opTowards;
        this.arglist = arglist;
    }

    @Override
    public void fill(
        boolean grid[][],
        CodeContext context
    ) {
        int x1 = context.columnOf(opFrom);
        int y1 = context.rowOf(argRef);
        int x2 = context.columnOf(opTo);
        int y2 = context.rowOf(argRef2);
        // Example: rows 10 and 20 with margin 2 give ry 6 and cy 16; at scale 1, rx = (int)(12.5)
        // / 2 = 6.0, so twice rx is always a whole number of pixels.
        double ry = (y2 - y1 + context.margin()) / 2.0;
        double rx = (int) (ry * 2.0 / context.scale() + 0.5) / 2.0;
        double cy = y1 + ry;
        double cx = opTowards == Direction.LEFT ? x2 + context.lineWidth() - rx : x1 + rx;
        for (int x = (int) (opTowards == Direction.LEFT ? cx : cx - rx); x < (int) (opTowards == Direction.LEFT ? cx + rx + 0.001 : cx + 0.501); x++) {
            for (int y = (int) (cy - ry); y < (int) (cy + ry + 0.001); y++) {
                // The vertical offset is scaled by rx/ry so the ellipse boundary lands at dist ==
                // rx, letting one radius test serve both axes.
                double dist = Math.sqrt((cx - (x + 0.5)) * (cx - (x + 0.5)) + (cy - (y + 0.5)) * (cy - (y + 0.5)) * rx / ry * rx / ry);
                // DRAW keeps a rim lineWidth thick, INSIDE everything within the ellipse, OUTSIDE
                // the rim plus the corners beyond it inside the cap's box.
                if (arglist == Placement.DRAW && dist >= rx - context.lineWidth() && dist <= rx || arglist == Placement.INSIDE && dist <= rx || arglist == Placement.OUTSIDE && dist >= rx - context.lineWidth())
                    GridUtils.markRegion(grid, x, y, 1, 1);
            }
        }
        // left..right is the straight run from the far column to the cap center, used for the
        // edges or the filled body.
        int left = opTowards == Direction.LEFT ? x1 : (int) cx;
        int right = opTowards == Direction.LEFT ? (int) cx : x2 + context.lineWidth();
        if (arglist == Placement.DRAW || arglist == Placement.OUTSIDE) {
            GridUtils.markRegion(grid, left, y1, right - left, context.margin());
            GridUtils.markRegion(grid, left, y2, right - left, context.margin());
        }
        if (arglist == Placement.INSIDE)
            GridUtils.markRegion(grid, left, y1, right - left, y2 - y1 + context.margin());
        // OUTSIDE also fills from the rounded end's outer edge to the grid border (up to width for
        // LEFT, from 0 otherwise) over the shape's full height.
        if (arglist == Placement.OUTSIDE) {
            int outerX = opTowards == Direction.LEFT ? x2 + context.lineWidth() : 0;
            GridUtils.markRegion(grid, outerX, y1, (opTowards == Direction.LEFT ? context.width() : x1) - outerX, y2 - y1 + context.margin());
        }
    }
}
