package unnamed;

/** The side a CSD glyph part opens to or points at. */
public enum Direction {
    LEFT, UP
}
