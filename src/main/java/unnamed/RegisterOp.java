/*
 * A Filler that marks one grid rectangle: from the x edge of a, one border width wide, reaching
 * from the y edge of b to that of c plus one border height.
 */
package unnamed;

public class RegisterOp implements Filler {

    private final byte a;
    private final byte b;
    private final byte c;

    public RegisterOp(byte a, byte b, byte c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void fill(boolean[][] grid, CodeContext ctx) {
        int x = ctx.xEdge(a);
        int x2 = x + ctx.borderWidth();
        int y = ctx.yEdge(b);
        int y2 = ctx.yEdge(c) + ctx.borderHeight();
        GridUtils.markRegion(grid, x, y, x2 - x, y2 - y);
    }
}
