/*
 * Marks a diagonal band along positions yEdge(fromIndex) to yEdge(toIndex) + borderHeight. At each
 * position it places a run of thickness cells on a line whose slope is rows/cols. Modes other than
 * FULL shift the line by a tile offset, and TASK_MIDDLE also shifts it back by the full height.
 */
package unnamed;

/** Draws one diagonal bar according to edge indices and mode. */
public class SlantedBar implements Filler {
    private final byte fromIndex, toIndex;
    private final DrawMode mode;

    public SlantedBar(byte fromIndex, byte toIndex, DrawMode mode) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.mode = mode;
    }

    @Override
    public void fill(boolean[][] cells, CodeContext ctx) {
        int start = ctx.yEdge(fromIndex);
        int end = ctx.yEdge(toIndex) + ctx.borderHeight();

        double height = ctx.rows();
        double width = ctx.cols();
        double thickness = GridUtils.spacing(height, width, ctx);

        // Both ends lie on the line height - position*height/width, moved back by half the
        // thickness so the run is centered on it.
        double startY = height - start * height / width - thickness / 2;
        double endY = height - end * height / width - thickness / 2;


        if (mode != DrawMode.FULL) {
            double tile = (ctx.yEdge(15) + ctx.borderHeight()) * height / width;
            startY += tile;
            endY += tile;

            if (mode == DrawMode.TASK_MIDDLE) {
                startY -= height;
                endY -= height;
            }
        }

        for (int x = start; x < end; x++) {
            // Interpolates between endY at position end and startY at position start, sampling at
            // the cell center x + 0.5.
            double y0 = endY + 0.5 + (startY - endY) * (x + 0.5 - end) / (start - end);
            double y1 = y0 + thickness;
            int sy = Math.max((int) y0, 0);
            // The run starts at sy along the first coordinate, clipped to 0 through height, and
            // covers the single cell x along the second.
            GridUtils.markRegion(cells, sy, x, Math.min((int) y1, (int) height) - sy, 1);
        }
    }
}
