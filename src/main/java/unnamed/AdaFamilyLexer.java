/*
 * Tokenizes Ada and VHDL text in two ways: scan colours one range for the editor by writing a
 * style class into the low bits of each character's entry in out, and nextToken/nextTokenWithValue
 * hand tokens to a parser. Both go through scanToken, which skips whitespace and comments and
 * passes the rest to scanWord, scanNumber or scanString, moving the inherited pos through text up
 * to limit. Two fields carry state between calls: inBlockComment, saved across scan calls as bit 1
 * of LexState, and lastToken, which tells an attribute tick from a character literal. reset clears
 * both before a new text.
 */
package unnamed;

import java.util.Locale;

/**
 * The tokenizer of Ada and VHDL (AdaParser, VhdlParser): it colours the text for the editor (scan) and gives
 * the tokens one by one (nextToken). Both languages ignore case in words, comment from "--" to the end of
 * the line (VHDL also between slash-star and star-slash), quote strings with '"' and characters with '\''.
 * Tokens: 0 end of text, 257 reserved word, 308 identifier, 309 number, 312 string, 313 character,
 * 344 compound delimiter, any other single character as itself.
 */
public class AdaFamilyLexer extends LexerBase {
    static final int END = 0;
    static final int RESERVED = 257;
    static final int IDENTIFIER = 308;
    static final int NUMBER = 309;
    static final int STRING = 312;
    static final int CHARACTER = 313;
    static final int COMMENT = 314;
    static final int DELIMITER = 344;

    /**
     * The first match wins, so a longer delimiter must come before a shorter one it starts with,
     * as "?<=" before "?<"; otherwise "?<=" would split into "?<" and "=".
     */
    private static final String[] COMPOUND = {"=>", "..", "**", ":=", "/=", ">=", "<=", "<<", ">>", "<>", "?=",
            "?/=", "?<=", "?>=", "?<", "?>", "??"};

    /**
     * Supplies the blockComments switch and the reservedWords set.
     */
    private final Language2 language;
    /**
     * True while a slash-star comment is still open, including across the end of a scanned range.
     */
    private boolean inBlockComment;
    /**
     * Set only where scanToken returns a word, number, string or delimiter, so a comment between a
     * name and a tick leaves it unchanged.
     */
    private int lastToken;

    protected AdaFamilyLexer(Language2 language) {
        this.language = language;
    }

    @Override
    public LexState scan(TextSource2 context, char[] lineText, char[] out, int from, int to, LexState state,
            LexState unused, ErrorListener listener) {
        text = lineText;
        limit = to;
        pos = from;
        // Entries flagged 0x200 at the start are skipped, and mark never restyles any entry with
        // 0x300 bits.
        while (pos < limit && (out[pos] & 0x200) != 0) {
            pos++;
        }
        // Bit 1 of the previous state resumes an open block comment, but only for a language that
        // has them.
        inBlockComment = language.blockComments && (state.getBits() & 1) != 0;
        lastToken = END;
        int firstChanged = -1;
        int next = pos;
        Position token = new Position();
        int kind;
        while ((kind = scanToken(token, true)) != END) {
            // The gap since the previous token, usually whitespace, falls back to class 0.
            firstChanged = mark(out, next, token.start, 0, firstChanged);
            int styleClass = switch (kind) {
                case RESERVED -> 5;
                case IDENTIFIER -> 6;
                case NUMBER -> 4;
                case STRING -> 1;
                case CHARACTER -> 2;
                case COMMENT -> 3;
                case '(', ')' -> 14;
                default -> 0;
            };
            // mark replaces the whole low byte, which also clears the 0x40 and 0x80 flags, so they
            // are set again just below.
            firstChanged = mark(out, token.start, token.end + 1, styleClass, firstChanged);
            // The end is inclusive: a token at 4..5 gets 0x40 on entry 4 and 0x80 on entry 5, and
            // a one-character token gets both on the same entry.
            if ((out[token.start] & 0x300) == 0) {
                out[token.start] |= 0x40;
            }
            if ((out[token.end] & 0x300) == 0) {
                out[token.end] |= 0x80;
            }
            next = token.end + 1;
        }
        // Anything after the last token, up to to, is reset to class 0.
        firstChanged = mark(out, next, to, 0, firstChanged);
        text = null;
        if (listener != null) {
            // Gives the first index whose style changed, or -1 if none did.
            listener.setIndex(firstChanged);
        }
        return LexState.of(inBlockComment ? 1 : 0);
    }

    // Gives the characters from start to end the style class, leaving hidden ones; tracks the first change.
    private static int mark(char[] out, int start, int end, int styleClass, int firstChanged) {
        for (int i = start; i < end; i++) {
            int bits = out[i];
            if ((bits & 0x300) != 0) {
                continue;
            }
            // The upper byte of flags is kept. Change is judged on the low 6 bits only, so 0x46
            // restyled to class 6 becomes 0x06 and does not count as a change.
            out[i] = (char) ((bits & 0xff00) | styleClass);
            if (firstChanged < 0 && (out[i] & 63) != (bits & 63)) {
                firstChanged = i;
            }
        }
        return firstChanged;
    }

    @Override
    public void reset(TextSource2 context, char[] text, int length, String name, Dialect dialect) {
        this.inBlockComment = false;
        this.lastToken = END;
        super.reset(context, text, length, name, dialect);
    }

    @Override
    public int nextToken(Position position) {
        return scanToken(position, false);
    }

    @Override
    public long nextTokenWithValue(Position position) {
        int token = nextToken(position);
        // The kind goes in the top 16 bits and a 48-bit hash of the token text in the low bits.
        // Identifiers are lowercased first, so "Foo" and "FOO" hash alike, while strings keep
        // their case; other tokens carry a value of 0.
        long result = (long) token << 48;
        if (token == IDENTIFIER || token == STRING || token == CHARACTER || token == NUMBER) {
            String value = new String(text, position.start, position.end + 1 - position.start);
            if (token == IDENTIFIER) {
                value = value.toLowerCase(Locale.ROOT);
            }
            result |= Crc48.hash(value.toCharArray(), 0, value.length());
        }
        return result;
    }

    private int peek(int ahead) {
        // Returns -1 past limit, which matches none of the characters it is compared with.
        return pos + ahead < limit ? text[pos + ahead] : -1;
    }

    // The next token from pos on; comments only when asked for. Fills in start, end and line.
    private int scanToken(Position position, boolean keepComments) {
        while (true) {
            if (inBlockComment) {
                int start = pos;
                while (pos < limit && !(text[pos] == '*' && peek(1) == '/')) {
                    countLine(text[pos++]);
                }
                if (pos < limit) {
                    pos += 2;
                    inBlockComment = false;
                }
                if (keepComments && pos > start) {
                    return token(position, start, COMMENT);
                }
                // An unclosed comment reaching limit ends the scan with inBlockComment still true,
                // so the next range resumes inside it.
                if (pos >= limit) {
                    return token(position, pos, END);
                }
            }
            while (pos < limit && Character.isWhitespace(text[pos])) {
                countLine(text[pos++]);
            }
            if (pos >= limit) {
                return token(position, pos, END);
            }
            int start = pos;
            char c = text[pos];
            // A "--" comment stops before the line break, which the whitespace skip then consumes
            // and counts.
            if (c == '-' && peek(1) == '-') {
                while (pos < limit && text[pos] != '\n' && text[pos] != '\r') {
                    pos++;
                }
                if (keepComments) {
                    return token(position, start, COMMENT);
                }
                continue;
            }
            if (language.blockComments && c == '/' && peek(1) == '*') {
                pos += 2;
                inBlockComment = true;
                if (keepComments) {
                    int kind = scanToken(position, true);
                    position.start = start;
                    return kind == END ? token(position, start, COMMENT) : kind;
                }
                continue;
            }
            return lastToken = scanWord(position, start, c);
        }
    }

    private int scanWord(Position position, int start, char c) {
        // A backslash opens a VHDL extended identifier such as \my name\, which runs to the next
        // backslash and may not cross a line feed.
        if (Character.isLetter(c) || (c == '\\' && language == Language2.VHDL)) {
            if (c == '\\') {
                pos++;
                while (pos < limit && text[pos] != '\\' && text[pos] != '\n') {
                    pos++;
                }
                if (pos >= limit || text[pos] != '\\') {
                    reportError("unterminated extended identifier", start, pos - 1, false);
                    return token(position, start, IDENTIFIER);
                }
                pos++;
                return token(position, start, IDENTIFIER);
            }
            while (pos < limit && (Character.isLetterOrDigit(text[pos]) || text[pos] == '_')) {
                pos++;
            }
            // In VHDL a word of one or two letters directly before a quote is a bit-string base,
            // as x"1F" or ub"01", so the whole thing is scanned as one string from start.
            if (language == Language2.VHDL && pos < limit && text[pos] == '"' && pos - start <= 2) {
                return scanString(position, start);
            }
            String word = new String(text, start, pos - start).toLowerCase(Locale.ROOT);
            return token(position, start, language.reservedWords.contains(word) ? RESERVED : IDENTIFIER);
        }
        if (Character.isDigit(c)) {
            return scanNumber(position, start);
        }
        if (c == '"') {
            return scanString(position, start);
        }
        // A character literal needs a closing tick two places on and a printable middle character.
        // In Character'('x') the first tick follows a name and stays a single-character token.
        if (c == '\'' && peek(2) == '\'' && peek(1) >= ' ' && !followsName()) {
            pos += 3;
            return token(position, start, CHARACTER);
        }
        for (String delimiter : COMPOUND) {
            // The compared slice is cut short near limit so it never reads past the text.
            if (new String(text, pos, Math.min(delimiter.length(), limit - pos)).equals(delimiter)) {
                pos += delimiter.length();
                return token(position, start, DELIMITER);
            }
        }
        pos++;
        // The character is still returned as its own token after the error.
        if (c < ' ' || c > '~' || c == '$' || c == '`' || c == '\\' || c == '^' || c == '{' || c == '}') {
            reportError("character not allowed here: " + c, start, start, false);
        }
        return token(position, start, c);
    }

    // A tick after a name, a closing parenthesis or "all" starts an attribute, not a character literal.
    private boolean followsName() {
        // && binds tighter than ||, so the test that the three characters before the tick spell
        // "all" applies only to a reserved word, as in p.all'Size.
        return lastToken == IDENTIFIER || lastToken == ')' || lastToken == STRING || lastToken == RESERVED
                && pos >= 3 && new String(text, pos - 3, 3).equalsIgnoreCase("all");
    }

    private int scanNumber(Position position, int start) {
        digits();
        // A based literal such as 16#1F.8# (or with ':' as the mark) takes letters, digits, '_'
        // and '.' up to the matching mark.
        if (pos < limit && (text[pos] == '#' || text[pos] == ':')) {
            char mark = text[pos++];
            while (pos < limit && (Character.isLetterOrDigit(text[pos]) || text[pos] == '_' || text[pos] == '.')) {
                pos++;
            }
            if (pos >= limit || text[pos] != mark) {
                reportError("unterminated based literal", start, pos - 1, false);
                return token(position, start, NUMBER);
            }
            pos++;
        } else if (pos + 1 < limit && text[pos] == '.' && Character.isDigit(text[pos + 1])) {
            pos++;
            digits();
        }
        if (pos < limit && (text[pos] == 'e' || text[pos] == 'E')) {
            int mark = pos++;
            if (pos < limit && (text[pos] == '+' || text[pos] == '-')) {
                pos++;
            }
            if (pos < limit && Character.isDigit(text[pos])) {
                digits();
            } else {
                // Without exponent digits the scan backs up to the 'e', so "2e" gives the number 2
                // and the identifier e.
                pos = mark;
            }
        }
        // A VHDL sized bit string such as 12ux"F" is taken whole as a string; if no quote follows
        // the letters, pos goes back to the end of the number.
        if (language == Language2.VHDL && pos < limit && Character.isLetter(text[pos])) {
            int mark = pos;
            while (pos < limit && Character.isLetter(text[pos])) {
                pos++;
            }
            if (pos < limit && text[pos] == '"') {
                return scanString(position, start);
            }
            pos = mark;
        }
        return token(position, start, NUMBER);
    }

    private void digits() {
        while (pos < limit && (Character.isDigit(text[pos]) || text[pos] == '_')) {
            pos++;
        }
    }

    // From the opening quote at pos: a doubled quote stands for one, a line end leaves it unterminated.
    private int scanString(Position position, int start) {
        pos++;
        // A line break ends the string unterminated; the error is reported and a STRING token is
        // still returned.
        while (pos < limit && text[pos] != '\n' && text[pos] != '\r') {
            if (text[pos] == '"') {
                if (peek(1) == '"') {
                    pos += 2;
                    continue;
                }
                pos++;
                return token(position, start, STRING);
            }
            pos++;
        }
        reportError("unterminated string", start, pos - 1, false);
        return token(position, start, STRING);
    }

    private void countLine(char c) {
        // Only line feeds advance line, so a lone carriage return does not count as a line end.
        if (c == '\n') {
            line++;
        }
    }
}
