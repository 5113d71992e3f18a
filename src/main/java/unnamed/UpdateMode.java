package unnamed;

/** How a line buffer view is updated. */
public enum UpdateMode {
    /**
     * The only mode this enum offers.
     */
    UNUSED
}
