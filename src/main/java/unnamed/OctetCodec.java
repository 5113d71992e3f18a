package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.EnumSet;

/**
 * The tokenizer of plain text (PlainTextFileType): words (308), numbers (309) and any other character as
 * itself. Given a charset, it reports the first character that the charset cannot encode, so that the text
 * can be checked before it is saved in that charset.
 */
public class OctetCodec implements Scanner, TokenizerBase {
    static final int WORD = 308;
    static final int NUMBER = 309;

    private final CharsetEncoder encoder;
    private char[] text;
    private int limit;
    private int pos;
    private int line;
    private String name;
    private String errorMessage;
    private int state;

    /** @param charset the charset the text must fit in; null for no check */
    public OctetCodec(Charset charset) {
        encoder = charset == null || !charset.canEncode() ? null : charset.newEncoder();
    }

    @Override
    public LexState scan(TextSource2 context, char[] lineText, char[] out, int from, int to, LexState state,
            LexState unused, ErrorListener listener) {
        text = lineText;
        limit = to;
        pos = from;
        while (pos < limit && (out[pos] & 0x200) != 0) {
            pos++;
        }
        int firstChanged = -1;
        for (int i = pos; i < to; i++) {
            int bits = out[i];
            if ((bits & 0x300) != 0) {
                continue;
            }
            out[i] &= 0xff00;
            if (firstChanged < 0 && (out[i] & 63) != (bits & 63)) {
                firstChanged = i;
            }
        }
        Position token = new Position();
        int kind;
        while ((kind = nextToken(token)) != 0) {
            if (kind != WORD && kind != NUMBER) {
                continue;
            }
            if ((out[token.start] & 0x300) == 0) {
                out[token.start] |= 0x40;
            }
            if ((out[token.end] & 0x300) == 0) {
                out[token.end] |= 0x80;
            }
        }
        text = null;
        if (listener != null) {
            listener.setIndex(firstChanged);
        }
        return LexState.empty();
    }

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

    @Override
    public int nextToken(Position position) {
        while (pos < limit && Character.isWhitespace(text[pos])) {
            if (text[pos++] == '\n') {
                line++;
            }
        }
        int start = pos;
        if (pos >= limit) {
            return token(position, start, 0);
        }
        char c = text[pos];
        int kind;
        if (Character.isLetter(c)) {
            while (pos < limit && Character.isLetterOrDigit(text[pos])) {
                check(pos++);
            }
            kind = WORD;
        } else if (Character.isDigit(c)) {
            while (pos < limit && Character.isDigit(text[pos])) {
                check(pos++);
            }
            kind = NUMBER;
        } else {
            check(pos++);
            kind = c;
        }
        return token(position, start, kind);
    }

    // Reports the character at index when the charset cannot encode it.
    private void check(int index) {
        if (encoder != null && !encoder.canEncode(text[index])) {
            reportError("character not in " + encoder.charset().name() + ": U+"
                    + String.format("%04X", (int) text[index]), index, index, false);
        }
    }

    private int token(Position position, int start, int kind) {
        position.start = start;
        position.end = Math.max(start, pos - 1);
        position.line = line;
        return kind;
    }

    @Override
    public long nextTokenWithValue(Position position) {
        int token = nextToken(position);
        long result = (long) token << 48;
        if (token == WORD || token == NUMBER) {
            result |= Crc48.hash(text, position.start, position.end + 1 - position.start);
        }
        return result;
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
            errorMessage = CaretFormatter.formatMessage(name, message, text, limit, start, end - start + 1, flags);
        }
        state = 2;
    }
}
