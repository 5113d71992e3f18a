package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * The tokenizer of plain text (PlainTextFileType): words (308), numbers (309) and any other character as
 * itself. Given a charset, it reports the first character that the charset cannot encode, so that the text
 * can be checked before it is saved in that charset.
 */
public class OctetCodec extends LexerBase {
    static final int WORD = 308;
    static final int NUMBER = 309;

    private final CharsetEncoder encoder;

    /** @param charset the charset the text must fit in; null for no check */
    public OctetCodec(Charset charset) {
        // newEncoder throws for charsets that cannot encode, so those get no check.
        encoder = charset == null || !charset.canEncode() ? null : charset.newEncoder();
    }

    @Override
    public LexState scan(TextSource2 context, char[] lineText, char[] out, int from, int to, LexState state,
            LexState unused, ErrorListener listener) {
        text = lineText;
        limit = to;
        pos = from;
        // Leading cells flagged 0x200 are skipped; tokenizing starts after them.
        while (pos < limit && (out[pos] & 0x200) != 0) {
            pos++;
        }
        int firstChanged = -1;
        for (int i = pos; i < to; i++) {
            int bits = out[i];
            // Cells with 0x100 or 0x200 set are never cleared or marked.
            if ((bits & 0x300) != 0) {
                continue;
            }
            out[i] &= 0xff00;
            // The low byte is now 0, so this finds the first cell that had any of its low six bits
            // set; -1 if none.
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
            // 0x40 marks the first character of a word or number, 0x80 its last; token.end is
            // inclusive.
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
            // Any other character is its own kind; U+0134 and U+0135 are letters, so this never
            // yields 308 or 309.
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

    @Override
    public long nextTokenWithValue(Position position) {
        int token = nextToken(position);
        // The kind goes in bits 48 and up, with a hash of the text below it for words and numbers.
        long result = (long) token << 48;
        if (token == WORD || token == NUMBER) {
            result |= Crc48.hash(text, position.start, position.end + 1 - position.start);
        }
        return result;
    }
}
