package unnamed;

public class Token2 implements Position2 {

    private final static Options defaultExtractor = new DefaultTextExtractor();

    public int offset;
    private Position range;
    private Options extractor = defaultExtractor;

    public Token2(Position range) {
        if (range != null) {
            this.range = range.copy();
        }
    }

    public Token2(Position range, Options extractor) {
        if (range != null) {
            this.range = range.copy();
        }
        this.extractor = extractor;
    }

    @Override
    public int getStart() {
        return range == null ? -1 : range.line;
    }

    @Override
    public Position2 getFirst() {
        return this;
    }

    @Override
    public int getEnd() {
        return range == null ? -1 : range.column;
    }

    @Override
    public Position2 getSecond() {
        return this;
    }

    public int getLength2() {
        return getEnd() - getStart();
    }

    @Override
    public int getLength() {
        return range == null ? -1 : range.offset;
    }

    @Override
    public String getText(char[] source) {
        return extractor.extract(source, this);
    }

    @Override
    public int getKind() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRange(Position range) {
        this.range = range;
    }

    public Position getRange() {
        return range;
    }
}
