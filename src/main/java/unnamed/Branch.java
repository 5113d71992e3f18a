/*
 * Wraps an optional Position range as a Position2 node: start, end and offset are read from the
 * range, or are -1 when there is none, and the text comes from an extractor; kind and depth are
 * plain fields set by callers.
 */
package unnamed;

public class Branch implements Position2 {

    /**
     * Shared by every Branch made without an extractor of its own.
     */
    private final static Options defaultExtractor = new DefaultTextExtractor();

    public int kind;
    private int depth;
    private Position range;
    private Options extractor = defaultExtractor;

    /**
     * Keeps range.copy(), not the given object.
     */
    public Branch(Position range) {
        if (range != null) {
            this.range = range.copy();
        }
    }

    public Branch(Position range, Options extractor) {
        if (range != null) {
            this.range = range.copy();
        }
        this.extractor = extractor;
    }

    @Override
    public int getStart() {
        return range == null ? -1 : range.start;
    }

    @Override
    public Position2 getFirst() {
        return this;
    }

    @Override
    public int getEnd() {
        return range == null ? -1 : range.end;
    }

    @Override
    public Position2 getSecond() {
        return this;
    }

    /**
     * End minus start; with no range both are -1, giving 0.
     */
    public int getLength2() {
        return getEnd() - getStart();
    }

    @Override
    public int getLength() {
        // Gives the range's offset, the same value as getAnchor, not end minus start.
        return range == null ? -1 : range.offset;
    }

    @Override
    public String getText(char[] source) {
        return extractor.extract(source, this);
    }

    @Override
    public int getKind() {
        return kind;
    }

    /**
     * Changes the stored range in place; with no range nothing happens.
     */
    public void setOffset(int offset) {
        if (range != null) {
            range.offset = offset;
        }
    }

    /**
     * Stores the given object itself, without the copy the constructors make.
     */
    public void setRange(Position range) {
        this.range = range;
    }

    public Position getRange() {
        return range;
    }

    @Override
    public int getAnchor() {
        return range == null ? -1 : range.offset;
    }

    @Override
    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }
}
