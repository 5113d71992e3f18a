/*
 * Marks the cells whose centers fall in an elliptical ring. Its outer bounds are xEdge(0) to
 * xEdge(2) + borderWidth across and yEdge(1) to yEdge(3) + borderHeight down.
 */
package unnamed;

/** Marks an elliptical ring spanning the outer edge positions. */
public class CircleShape implements Filler {
    @Override
    public void fill(boolean[][] cells, CodeContext ctx) {
        double cx = (ctx.xEdge(2) + ctx.borderWidth() + ctx.xEdge(0)) / 2.;
        double rx = (ctx.xEdge(2) + ctx.borderWidth() - ctx.xEdge(0)) / 2.;
        double cy = (ctx.yEdge(3) + ctx.yEdge(1) + ctx.borderHeight()) / 2.;
        double ry = (ctx.yEdge(3) - ctx.yEdge(1) + ctx.borderHeight()) / 2.;

        for (int x = ctx.xEdge(0); x < ctx.xEdge(2) + ctx.borderWidth(); x++) {
            for (int y = ctx.yEdge(1); y < ctx.yEdge(3) + ctx.borderHeight(); y++) {
                // Scaling the vertical offset by rx/ry turns the ellipse into a circle of radius
                // rx, so one radius test suffices; cell centers sit at +0.5.
                double r = Math.sqrt( (cx - (x + .5)) * (cx - (x + .5)) + (cy - (y + .5)) * (cy - (y + .5)) * rx / ry * rx / ry );
                // The ring is borderWidth thick, measured on the horizontal radius.
                if (r >= rx - ctx.borderWidth() && r <= rx)
                    GridUtils.markRegion(cells, x, y, 1, 1);
            }
        }
    }
}
