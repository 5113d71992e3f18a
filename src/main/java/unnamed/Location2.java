package unnamed;

public interface Location2 extends Span {
    @Override
    int getStart();

    @Override
    int getEnd();

    int getLength();

    /**
     * Base passes the same chars array here for every frame when it builds dotted names.
     */
    String getText(char[] chars);

    int getKind();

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
