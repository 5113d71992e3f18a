/*
 * A subclass points reset at a char array and its usable length, then advances pos and line, and
 * uses token to fill a Position. Errors keep only the first message but always set state to 2,
 * which reset clears back to 0.
 */
package unnamed;

import java.util.EnumSet;

/**
 * What the plain lexers (AdaFamilyLexer, OctetCodec) share: the text being read (set by reset), the position and
 * line, and the first error met, which sets the state to 2.
 */
public abstract class LexerBase implements Scanner, TokenizerBase {
    char[] text;
    int limit;
    int pos;
    int line;
    String name;
    String errorMessage;
    int state;

    /**
     * The context must be a TextSource2, or the cast throws ClassCastException; the dialect is
     * always CSD.
     */
    @Override
    public void begin(Object context, char[] text, int length, String name) {
        reset((TextSource2) context, text, length, name, Dialect.CSD);
    }

    @Override
    public void reset(TextSource2 context, char[] text, int length, String name, Dialect dialect) {
        this.text = text;
        this.limit = length;
        this.name = name;
        this.pos = 0;
        this.line = 0;
        reset();
    }

    @Override
    public void reset() {
        errorMessage = null;
        state = 0;
    }

    /**
     * pos already stands past the token's last character, so the end is pos - 1. Math.max keeps
     * end at start for an empty token: with start 5 and pos 5, end is 5.
     */
    int token(Position position, int start, int kind) {
        position.start = start;
        position.end = Math.max(start, pos - 1);
        position.line = line;
        return kind;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void setError(String message, int start, int end) {
        reportError(message, start, end, true);
    }

    @Override
    public void setError(String message, Position position) {
        reportError(message, position.start, position.end, true);
    }

    @Override
    public void reportError(String message, int start, int end, boolean atOrBefore) {
        if (errorMessage == null) {
            EnumSet<ReportFlag> flags = EnumSet.noneOf(ReportFlag.class);
            if (atOrBefore) {
                flags.add(ReportFlag.AT_OR_BEFORE);
            }
            // The end is inclusive, so start 3 and end 7 give a length of 5.
            errorMessage = CaretFormatter.formatMessage(name, message, text, limit, start, end - start + 1, flags);
        }
        state = 2;
    }
}
