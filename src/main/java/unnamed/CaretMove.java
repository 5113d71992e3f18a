package unnamed;

/** A caret or selection move: one line up, one line down, or back to the start. */
public enum CaretMove {
    /**
     * ZERO returns to the start instead of moving one line.
     */
    UP, DOWN, ZERO
}
