package unnamed;

/**
 * A container for a rectangular area with both a left and top
 * and a right and bottom.
 */
class Quad {

    int left;
    int right;
    int top;
    int bottom;

    /**
     * Create a quad from its four edges.
     * @param left      a horizontal start
     * @param top       a vertical start
     * @param right     a horizontal end
     * @param bottom    a vertical end
     */
    Quad(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Create a quad from a block serialized with
     * the {@code PackedChars} class.
     * @param block     a packed dimensions block
     */
    Quad(final CharSequence block) {
        left = PackedChars.readPacked(block, 0);
        top = PackedChars.readPacked(block, 4);
        right = PackedChars.readPacked(block, 8);
        bottom = PackedChars.readPacked(block, 12);
    }

    /**
     * Checks that left, right and top are not negative.
     * @return      {@code true} to pass
     */
    public boolean isValid() {
        return left >= 0 && right >= 0 && top >= 0;
    }
}
