package unnamed;

/** How the cursor was moved in an editor. */
public enum Format {
    /**
     * GOTO_LINE marks a jump to a line number.
     */
    KEY,
    MOUSE_CLICK,
    MOUSE_DRAG,
    FIND,
    GOTO_LINE
}
