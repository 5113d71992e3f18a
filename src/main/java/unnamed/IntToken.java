/*
 * Position2 token whose text and kind are fixed at construction, while its offsets are read from a
 * Span on every call. It acts as its own start and end token and reports flags 0. render ignores
 * the char array and returns the stored text.
 */
package unnamed;

public class IntToken implements Position2 {
    private final int kind;
    private final String text;
    private final Span source;

    public IntToken(String text, int kind, Span source) {
        this.kind = kind;
        this.text = text;
        this.source = source;
    }

    @Override
    public int getStartPos() {
        return this.source.getStart();
    }

    @Override
    public Position2 getStartToken() {
        return this;
    }

    @Override
    public int getEndPos() {
        return this.source.getEnd();
    }

    @Override
    public Position2 getEndToken() {
        return this;
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public String render(char[] chars) {
        return text;
    }

    @Override
    public int getKind() {
        return this.kind;
    }
}
