/*
 * Position2 token whose kind is fixed at 308 for every instance. Its offsets are read from the
 * Span on each call and its flags are 0. It is its own start and end token, and render returns the
 * stored text and ignores the char array.
 */
package unnamed;

public class StringToken implements Position2 {
    private final String text;
    private final Span source;

    public StringToken(String text, Span source) {
        this.text = text;
        this.source = source;
    }

    @Override
    public int getStartPos() {
        return source.getStart();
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
        return 308;
    }
}
