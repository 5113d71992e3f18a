/*
 * Draws two centered rectangles of equal width in one column: a short block one gap above the
 * bottom margin and a tall bar above it. The same gap separates the block from the bar and the bar
 * from the top margin.
 */
package unnamed;

public class IincOp implements Filler {
    @Override
    public void fill(
        boolean grid[][],
        CodeContext context
    ) {
        // The block starts as a fifth of the inner height and a third of the width, then one side
        // shrinks to match the scale.
        int height = (context.height() - context.margin() * 2) * 2 / 10;
        int width = context.width() / 3;
        if (width * context.scale() + 0.5 < height)
            height = (int) (width * context.scale() + 0.5);
        else
            width = (int) (height / context.scale() + 0.5);
        if (((context.width() - width) & 1) == 1)
            width--;
        // A width below 1 becomes 1, or 2 when that keeps the centering offset whole.
        if (width < 1) {
            width = 1;
            if (((context.width() - width) & 1) == 1)
                width++;
        }
        int x = (context.width() - width) / 2;
        int gap = height / 2;
        if (gap < 1)
            gap = 1;
        // Example: width 30, height 50, margin 5, scale 1 gives an 8 by 8 block at x 11, gap 4,
        // block rows 33 to 40 and bar rows 9 to 28.
        int y = context.height() - context.margin() - gap - height;
        GridUtils.markRegion(grid, x, y, width, height);
        int barBottom = y - gap;
        int barHeight = barBottom - context.margin() - gap;
        GridUtils.markRegion(grid, x, barBottom - barHeight, width, barHeight);
    }
}
