/*
 * Marks a diamond-like outline in a boolean cell grid. Each row of a band gets a diagonal stroke
 * and its left-right mirror, and that row is also mirrored vertically. Four border-sized blocks
 * are then added at the context's edge positions.
 */
package unnamed;

/** Marks a diamond-like outline from mirrored diagonals plus four edge blocks. */
public class BorderedShape implements Filler {
    @Override
    public void fill(boolean[][] cells, CodeContext ctx) {
        int top = ctx.yEdge(0);
        int bottom = ctx.yEdge(2);

        double width = ctx.xEdge(1);
        double height = ctx.yEdge(2) - ctx.yEdge(0);
        double thickness = GridUtils.spacing(width, height, ctx);

        double startX = 0;
        double endX = ctx.xEdge(1);

        // The band runs past bottom by half the border height, rounded up; for example, a
        // borderHeight of 3 adds 2 rows.
        for (int y = top; y < bottom + (ctx.borderHeight() + 1) / 2; y++) {
            // Linear interpolation puts the stroke near endX + 0.5 at row top and at startX + 0.5
            // when y + 0.5 equals bottom, so it slides from xEdge(1) toward 0.
            double x0 = startX + 0.5 + (endX - startX) * (y + 0.5 - bottom) / (top - bottom);
            double x1 = x0 + thickness;
            int left = Math.max((int) x0, 0);
            // Clipping keeps the stroke from passing width plus borderWidth.
            int w = Math.min((int) x1, (int) width + ctx.borderWidth()) - left;

            // top half
            GridUtils.markRegion(cells, left, y, w, 1);
            // Reflects the span about the midpoint of 0 and xEdge(2) + borderWidth, so both
            // strokes have width w.
            GridUtils.markRegion(cells, ctx.xEdge(2) + ctx.borderWidth() - left - w, y, w, 1);

            // bottom half
            int y2 = ctx.yEdge(4) + ctx.borderHeight() - 1 - (y - ctx.yEdge(0));
            GridUtils.markRegion(cells, left, y2, w, 1);
            GridUtils.markRegion(cells, ctx.xEdge(2) + ctx.borderWidth() - left - w, y2, w, 1);
        }

        // four points of the borders
        GridUtils.markRegion(cells, ctx.xEdge(1), ctx.yEdge(0), ctx.borderWidth(), ctx.borderHeight());
        GridUtils.markRegion(cells, ctx.xEdge(1), ctx.yEdge(4), ctx.borderWidth(), ctx.borderHeight());
        GridUtils.markRegion(cells, ctx.xEdge(0), ctx.yEdge(2), ctx.borderWidth(), ctx.borderHeight());
        GridUtils.markRegion(cells, ctx.xEdge(2), ctx.yEdge(2), ctx.borderWidth(), ctx.borderHeight());
    }
}
