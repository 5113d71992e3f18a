package unnamed;

/** Kind of a single text edit in an editor. */
public enum EditKind {
    /**
     * Unlike EditType, there is no multiple cut and paste kind.
     */
    INSERT,
    REPLACE,
    DELETE
}
