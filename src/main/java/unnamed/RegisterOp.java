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
        int x = ctx.xOf(a);
        int x2 = x + ctx.width();
        int y = ctx.yOf(b);
        int y2 = ctx.yOf(c) + ctx.height();
        GridUtils.markRegion(grid, x, y, x2 - x, y2 - y);
    }
}
