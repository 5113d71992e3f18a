/*
 * Marks one rectangle whose near corner comes from opFrom's column and argRef's row and whose far
 * edges come from opTo's column and argRef2's row.
 */
package unnamed;

public class BinaryOp implements Filler {
    private final byte opFrom, argRef, opTo, argRef2;

    public BinaryOp(byte opFrom, byte argRef, byte opTo, byte argRef2) {
        super();
        this.opFrom = opFrom;
        this.argRef = argRef;
        this.opTo = opTo;
        this.argRef2 = argRef2;
    }

    @Override
    public void fill(boolean grid[][], CodeContext context) {
        int x1 = context.columnOf(opFrom);
        int y1 = context.rowOf(argRef);
        int x2 = context.columnOf(opTo);
        int y2 = context.rowOf(argRef2);
        // Adding lineWidth and margin makes the far cell's stroke fall inside; e.g. columns 2 and
        // 8 with lineWidth 2 give width 8.
        x2 = x2 + context.lineWidth() - x1;
        y2 = y2 + context.margin() - y1;
        GridUtils.markRegion(grid, x1, y1, x2, y2);
    }
}
