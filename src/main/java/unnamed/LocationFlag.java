package unnamed;

/** Flags of a source location; the locations in use carry none. */
public enum LocationFlag {
}
