/*
 * Marks two centered, crossing bars: a box is fitted to the context's scale, then one bar gets the
 * box's full width over its middle third of height, the other its middle third of width over the
 * full height.
 */
package unnamed;

public class ArrayOp implements Filler {
    @Override
    public void fill(boolean grid[][], CodeContext context) {
        int width = context.width();
        int height = context.height() - 2 * (context.margin() + 1);
        if (width * context.scale() + 0.5 < height)
            height = (int) (width * context.scale() + 0.5);
        else
            width = (int) (height / context.scale() + 0.5);
        // Parity fixes keep (total minus size) even so the halving below centers exactly; e.g.
        // width 30 in a 31-wide grid becomes 29 with offset 1.
        if ((context.width() - width & 1) == 1)
            width--;
        if ((context.height() - height & 1) == 1)
            height--;
        int x = (context.height() - height) / 2;
        int y = (context.width() - width) / 2;
        int d1 = (width + 2) / 3;
        int d2 = (height + 2) / 3;
        GridUtils.markRegion(grid, y, x + d2, width, height - 2 * d2);
        GridUtils.markRegion(grid, y + d1, x, width - 2 * d1, height);
    }
}
