/*
 * Marks a horizontal band margin rows tall at opFrom's row, from opTo's column to argRef's column
 * plus lineWidth.
 */
package unnamed;

public class ConstOp implements Filler {
    private final byte opFrom, opTo, argRef;

    public ConstOp(byte opFrom, byte opTo, byte argRef) {
        super();
        this.opFrom = opFrom;
        this.opTo = opTo;
        this.argRef = argRef;
    }

    @Override
    public void fill(boolean grid[][], CodeContext context) {
        int y1 = context.rowOf(opFrom);
        int y2 = y1 + context.margin();
        int x1 = context.columnOf(opTo);
        int x2 = context.columnOf(argRef) + context.lineWidth();
        // A negative row means no band; the method returns before marking anything.
        if (y1 < 0)
            return;
        GridUtils.markRegion(grid, x1, y1, x2 - x1, y2 - y1);
    }
}
