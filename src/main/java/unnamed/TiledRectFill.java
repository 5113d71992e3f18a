package unnamed;

/** Marks a rectangle around edge positions 1 and 2, its size rounded up to steps of twice the cell size. */
public class TiledRectFill implements Filler {
    @Override
    public void fill(boolean[][] cells, CodeContext ctx) {
        int analogStep = ctx.cellSize() * 2;
        int radius = (ctx.rows() + 1) / 2;
        int length = (int) (radius * ctx.fillRatio());

        int width = ctx.borderWidth() +
                ((radius - ctx.borderWidth() + analogStep - 1) / analogStep) * analogStep;

        int height = ctx.borderHeight() +
                ((length - ctx.borderHeight() + analogStep - 1) / analogStep) * analogStep;

        int br_x = ctx.xEdge(1);
        int br_y = ctx.yEdge(2);

        GridUtils.markRegion(cells, br_x - (width - ctx.borderWidth()) / 2, br_y - (height - ctx.borderHeight()) / 2, width, height);
    }
}
