/*
 * Draws a wedge of right-aligned horizontal runs, mirrored above and below row 2 plus half the
 * margin. Each row further out is shorter by delta, from the full span right of column 1 down
 * toward nothing.
 */
package unnamed;

public class TickGlyph implements Filler {
    @Override
    public void fill(boolean grid[][], CodeContext context) {
        int y = context.rowOf(2) + context.margin() / 2;
        double delta = 2.0 / context.scale();
        // The local margin is 1 for an even context margin and 0 for an odd one; with 1, the upper
        // copy starts a row higher, so the two middle rows both get the full run.
        int margin = 1 - context.margin() % 2;
        int height = Math.min(y - margin, context.height() - y);
        if (height < 1)
            return;
        int width = context.width() - context.columnOf(1);
        // Delta widens when the runs would need more rows than fit. Example: width 20, scale 1,
        // height 8: 20 / 2 >= 8, so delta becomes 3; 20 / 3 < 8, giving 7 rows of 20, 17, 14, 11,
        // 8, 5 and 2 on each side.
        if (width / delta >= height) {
            delta = delta * 3.0 / 2.0;
            if (width / delta >= height)
                delta = (double) width / (double) height;
        }
        int dist = 0;
        for (double x = width; x > 0.0; x -= delta) {
            GridUtils.markRegion(grid, (int) (context.width() - x + 0.001), y + dist, (int) (x + 0.001), 1);
            GridUtils.markRegion(grid, (int) (context.width() - x + 0.001), y - margin - dist, (int) (x + 0.001), 1);
            dist++;
        }
    }
}
