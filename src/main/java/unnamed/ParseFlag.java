package unnamed;

/** Flags of a source path parse. */
public enum ParseFlag {
    ENTRIES
}
