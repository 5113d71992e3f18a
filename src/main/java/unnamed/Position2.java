package unnamed;

/**
 * A token of parsed source text: its offsets, its kind and its text. Token and Branch answer in
 * getStart, getFirst, getText, IntToken and StringToken in getStartPos, getStartToken, render; each form
 * is given by the other.
 */
public interface Position2 extends Span {
    /**
     * Each pair of methods defaults to the other, so an implementation must override one method of
     * every pair, or the calls recurse without end.
     */
    @Override
    default int getStart() {
        return getStartPos();
    }

    @Override
    default int getEnd() {
        return getEndPos();
    }

    default int getLength() {
        // The end is inclusive: start 4 and end 6 give a length of 3.
        return getEndPos() - getStartPos() + 1;
    }

    /**
     * Base passes the same chars array here for every frame when it builds dotted names.
     */
    default String getText(char[] chars) {
        return render(chars);
    }

    int getKind();

    @Override
    default Position2 getFirst() {
        return getStartToken();
    }

    @Override
    default Position2 getSecond() {
        return getEndToken();
    }

    default int getStartPos() {
        return getStart();
    }

    default int getEndPos() {
        return getEnd();
    }

    default Position2 getStartToken() {
        return getFirst();
    }

    default Position2 getEndToken() {
        return getSecond();
    }

    default int getFlags() {
        return 0;
    }

    default String render(char[] chars) {
        return getText(chars);
    }

    default int getOffset() {
        return getStart();
    }

    default int getEndOffset() {
        return getEnd();
    }

    /** The offset the location was anchored at; a plain location is anchored at its start. */
    default int getAnchor() {
        return getStart();
    }

    /** The nesting depth; a plain location lies at the top level. */
    default int getDepth() {
        return 0;
    }
}
