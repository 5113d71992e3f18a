package unnamed;

/** What a CompareOp glyph marks: the outline only, the inside, or the outside of its round end. */
public enum Placement {
    DRAW, INSIDE, OUTSIDE
}
