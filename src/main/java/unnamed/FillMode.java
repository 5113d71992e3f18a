package unnamed;

/** Whether a path is drawn or erased. */
public enum FillMode {
    DRAW,
    /**
     * ERASURE clears the path's area instead of drawing it.
     */
    ERASURE
}
