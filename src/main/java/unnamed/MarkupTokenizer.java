/*
 * Splits markup text into tokens such as whitespace, names, quoted values, comments, processing
 * instructions, `<!` declarations, tag punctuation and element content, and can also assign a
 * style code to every character of a line. `scan` unpacks a resumable state int into `state`,
 * `mode` and `depth`, calls `nextToken` in a loop, writes styles and returns the repacked state,
 * so the next line can continue an open comment, quote or section. `nextToken` reads through
 * `advance`, which keeps the just-consumed character in `prevChar` and one character of lookahead
 * in `currChar`; the skip helpers then consume up to a closing delimiter. After `reset`, `active`
 * is false, so an unterminated construct becomes an error through `reportError`, which keeps only
 * the first formatted message in `result`.
 */
package unnamed;

import java.util.EnumSet;

public class MarkupTokenizer
implements TokenizerBase, Scanner {
    private static final int EOF_CHAR = -1;
    private static final int FLAG_SPACE = 1;
    private static final int FLAG_RANGE_2 = 2;
    private static final int FLAG_RANGE_4 = 4;
    private static final int FLAG_RANGE_8 = 8;
    private static final int FLAG_RANGE_16 = 16;
    private static final int FLAG_NAME_PUNCT = 32;
    private static final int FLAG_DELIMITER = 64;
    /**
     * Union of bits 2, 4, 8, 16 and 32: a character with any of these bits counts as part of a
     * name, the same test `nextToken` writes inline as `& 62`.
     */
    private static final int NAME_CHAR_MASK = 62;
    /**
     * One flag byte per UTF-16 code unit, indexed directly by the char value, so `charFlags[c]` is
     * valid for any char the input can hold.
     */
    private static final byte[] charFlags;
    /**
     * Inclusive low/high pairs of character codes; the static initializer sets the matching range
     * bit on every code in each pair.
     */
    private static final int[] flag2Ranges;
    private static final int[] flag4Ranges;
    private static final int[] flag8Ranges;
    private static final int[] flag16Ranges;
    /**
     * Values of `state`, the construct still open when input ran out; 0 means none is open.
     */
    private static final int STATE_COMMENT = 1;
    private static final int STATE_PI = 2;
    private static final int STATE_CDATA = 3;
    private static final int STATE_DQUOTE = 4;
    private static final int STATE_SQUOTE = 5;
    private static final int STATE_DECL = 6;
    /**
     * Values of `mode`: 1 just after `<`, 2 inside a start tag after its name, 3 inside element
     * content, 4 inside an end tag; 0 means no element is open.
     */
    private static final int MODE_OPEN = 1;
    private static final int MODE_TAG = 2;
    private static final int MODE_CLOSE = 3;
    private static final int MODE_END = 4;
    /**
     * 0 until a message is recorded, then 2; `reset` sets it back to 0.
     */
    private int resultState;
    /**
     * True only while `scan` runs; it decides whether an unterminated construct is saved in
     * `state` for the next line or reported as an error.
     */
    private boolean active;
    private char[] input;
    private int inputLength;
    /**
     * Number of open elements; `scan` stores it in bits 16 to 27 of the packed state.
     */
    private int depth;
    private int mode;
    private int state;
    private boolean inTag;
    private String source;
    private String result;
    /**
     * Index of the next character `advance` will read; `tokenStart` is the index of `currChar`, so
     * `prevChar` sits at `tokenStart - 1`.
     */
    private int readPos;
    /**
     * Character just consumed, or -1 once the end has been passed.
     */
    private int prevChar;
    private int currChar;
    private int tokenStart;
    private int lineCount;
    private boolean singleLine;
    private boolean useSecondary;
    private static final String[] messages;

    @Override
    public LexState scan(TextSource2 textSource, char[] text, char[] styles, int start, int end, LexState startState, LexState endState, ErrorListener cursor) {
        this.active = true;
        int packedState = startState.getBits();
        this.state = packedState & 255;
        this.mode = packedState >> 8 & 255;
        this.depth = (packedState & 268435455) >> 16;
        // set when the line begins inside a construct continued from the previous line
        int continuation = this.state != 0 && this.state != 6 && this.state != 3 ? 1 : 0;
        this.input = text;
        this.inputLength = end;
        this.readPos = start;
        // Leading characters whose style has bit 512 set are skipped and never tokenized.
        while (this.readPos < this.inputLength) {
            if ((styles[this.readPos] & 512) == 0) break;
            ++this.readPos;
        }
        // Primes the lookahead, so the first `advance` in `nextToken` moves the first real
        // character into `prevChar`.
        this.advance();
        int firstChanged = -1;
        // `pos` is the first character not yet restyled; every loop below moves it forward and
        // never back.
        int pos = this.tokenStart;
        Position span = new Position();
        while (true) {
            // Recomputed before every token, so once a `>` moves `mode` to 3, the next call scans
            // element content instead of markup.
            this.inTag = this.mode == 3;
            // Taken before `nextToken` changes `mode`. In `<a`, the name `a` is read while `mode`
            // is still 1, so it gets tag style 2, whereas a later attribute name read in mode 2
            // gets style 6.
            int nameIsTag = this.mode != 1 && this.mode != 4 ? 0 : 1;
            int token = this.nextToken(span);
            // Token 0 ends the line: remaining characters get cleared styles, and the current
            // state is packed as depth, mode and state for the next call.
            if (token == 0) {
                while (pos < end) {
                    char old = styles[pos];
                    // Characters carrying bit 512 or 256 are left alone. Others lose their low
                    // byte (65280 keeps the high byte), and the first index whose low six bits
                    // actually change is recorded.
                    if ((old & 512) == 0 && (old & 256) == 0) {
                        styles[pos] = (char)(styles[pos] & 65280);
                        if (firstChanged < 0 && (styles[pos] & 63) != (old & 63)) {
                            firstChanged = pos;
                        }
                    }
                    ++pos;
                }
                this.input = null;
                if (cursor != null) {
                    // The listener receives the first character whose style changed, or -1 when
                    // nothing changed.
                    cursor.setIndex(firstChanged);
                }
                return LexState.of((this.depth << 16) + (this.mode << 8) + this.state);
            }
            // Clears the styles of any characters between the end of the previous token and the
            // start of this one.
            while (pos < span.start) {
                char old = styles[pos];
                if ((old & 512) == 0 && (old & 256) == 0) {
                    styles[pos] = (char)(styles[pos] & 65280);
                    if (firstChanged < 0 && (styles[pos] & 63) != (old & 63)) {
                        firstChanged = pos;
                    }
                }
                ++pos;
            }
            // Tag and attribute names map to 2 and 6, quoted values to 1, comments to 3,
            // processing instructions to 7 and markup punctuation (267) to 5. Whitespace and
            // content text (256, 259) keep 0.
            int style = 0;
            switch (token) {
                case 257: 
                case 258: {
                    style = nameIsTag != 0 ? 2 : 6;
                    break;
                }
                case 260: {
                    style = 1;
                    break;
                }
                case 261: {
                    style = 3;
                    break;
                }
                case 262: {
                    style = 7;
                    break;
                }
                case 267: {
                    style = 5;
                    break;
                }
            }
            pos = span.start;
            // `span.end` is inclusive, so a one-character token with start 4 and end 4 restyles
            // exactly index 4.
            while (pos <= span.end) {
                char old = styles[pos];
                if ((old & 512) == 0 && (old & 256) == 0) {
                    styles[pos] = (char)(styles[pos] & 65280);
                    styles[pos] = (char)(styles[pos] | style);
                    if (firstChanged < 0 && (styles[pos] & 63) != (old & 63)) {
                        firstChanged = pos;
                    }
                }
                ++pos;
            }
            // Bit 128 marks the last character of a token that left nothing open; content text
            // (259) never gets this bit.
            if (this.state == 0 && token != 259) {
                styles[span.end] = (char)(styles[span.end] | 128);
            }
            // Bit 64 marks where a token starts. It is skipped for a token that continues a
            // construct from the previous line, which can only be the first token of the line.
            if (continuation == 0 && token != 259) {
                styles[span.start] = (char)(styles[span.start] | 64);
            }
            continuation = 0;
        }
    }

    /**
     * Hands the stored message to the caller, clears it so the next error can be recorded, and
     * drops the input reference.
     */
    public String takeResult() {
        this.input = null;
        String taken = this.result;
        this.result = null;
        return taken;
    }

    @Override
    public int getState() {
        return this.resultState;
    }

    @Override
    public String getErrorMessage() {
        return this.result;
    }

    public int lineAt(int offset) {
        return CaretFormatter.countLines(offset, this.input, this.inputLength);
    }

    @Override
    public void reset(TextSource2 textSource, char[] text, int length, String path, Dialect dialect) {
        this.result = null;
        this.resultState = 0;
        this.source = path;
        this.active = false;
        this.inputLength = length;
        this.readPos = 0;
        this.input = text;
        this.singleLine = false;
        this.advance();
    }

    @Override
    public int nextToken(Position posOut) {
        int token = 0;
        // `tokenStart` is the index of `currChar`, which the next `advance` turns into `prevChar`,
        // the first character of this token.
        int start = this.tokenStart;
        int startLine = this.lineCount;
        this.advance();
        if (this.prevChar == -1) {
            return 0;
        }
        // Only an `active` scan resumes an open construct. State 6 (open content text) is not
        // resumed when the line starts with `<`, which is handled as new markup instead.
        if (this.active && this.state != 0 && (this.state != 6 || this.prevChar != 60)) {
            // step back one character and resume the construct left open on the previous line
            this.currChar = this.prevChar;
            --this.readPos;
            if (this.state == 1) {
                token = 261;
                if (this.skipCommentEnd()) {
                    this.state = 0;
                }
            } else if (this.state == 2) {
                token = 262;
                if (this.skipPiEnd()) {
                    this.state = 0;
                }
            } else if (this.state == 3) {
                // A resumed CDATA section is reported as token 259, so it is styled like plain
                // content, not like a comment.
                token = 259;
                if (this.skipCdataEnd()) {
                    this.state = 0;
                }
            } else if (this.state == 4) {
                token = 260;
                if (this.skipDoubleQuoted()) {
                    this.state = 0;
                }
            } else if (this.state == 5) {
                token = 260;
                if (this.skipSingleQuoted()) {
                    this.state = 0;
                }
            } else if (this.state == 6) {
                token = 259;
                if (this.scanCdataSection()) {
                    this.state = 0;
                }
            }
        } else if (this.inTag) {
            // Inside element content, anything but `<` starts a text run up to the next `<`. If
            // the line ends first, an `active` scan records state 6 to keep the run going on the
            // next line.
            if (this.prevChar != 60) {
                token = 259;
                if (!this.scanCdataSection()) {
                    if (this.active) {
                        this.state = 6;
                    } else {
                        this.reportError(messages[11], this.tokenStart, this.tokenStart, false);
                    }
                }
            } else {
                // A `<` always ends any open text run, so the saved state is cleared before the
                // tag is read.
                if (this.active) {
                    this.state = 0;
                }
                if (this.currChar == 47) {
                    token = 265;
                    this.advance();
                    if (this.active) {
                        this.mode = 4;
                        token = 267;
                    }
                } else if (this.currChar == 33) {
                    this.advance();
                    // `<!-` needs a second `-`. If it is missing, an error is recorded but the
                    // rest is still scanned as a comment.
                    if (this.currChar == 45) {
                        this.advance();
                        if (this.currChar != 45) {
                            this.reportError(messages[14], this.tokenStart, this.tokenStart, false);
                        }
                        token = 261;
                        this.advance();
                        if (!this.skipCommentEnd()) {
                            if (this.active) {
                                this.state = 1;
                            } else {
                                this.reportError(messages[15], this.tokenStart, this.tokenStart, false);
                            }
                        }
                    } else if (this.currChar == 91) {
                        token = 259;
                        this.advance();
                        boolean matched = true;
                        for (int index = 0; index < messages[10].length(); ++index) {
                            if (this.currChar != messages[12].charAt(index)) {
                                this.reportError(messages[6], this.tokenStart, this.tokenStart, false);
                                matched = false;
                                break;
                            }
                            this.advance();
                        }
                        if (matched && !this.skipCdataEnd()) {
                            if (this.active) {
                                this.state = 3;
                            } else {
                                this.reportError(messages[4], this.tokenStart, this.tokenStart, false);
                            }
                        }
                    } else {
                        this.reportError(messages[9], this.tokenStart, this.tokenStart, false);
                    }
                } else if (this.currChar == 63) {
                    token = 262;
                    this.advance();
                    if (!this.skipPiEnd()) {
                        if (this.active) {
                            this.state = 2;
                        } else {
                            this.reportError(messages[5], this.tokenStart, this.tokenStart, false);
                        }
                    }
                } else {
                    // A plain `<` opens an element: an `active` scan enters mode 1 and counts one
                    // more level of depth.
                    token = 60;
                    if (this.active) {
                        token = 267;
                        this.mode = 1;
                        ++this.depth;
                    }
                }
            }
        } else if ((MarkupTokenizer.charFlags[this.prevChar] & 1) != 0) {
            token = 256;
            while (this.currChar != -1) {
                if ((MarkupTokenizer.charFlags[this.currChar] & 1) == 0) break;
                this.advance();
            }
        } else if ((MarkupTokenizer.charFlags[this.prevChar] & 62) != 0) {
            token = 257;
            while (this.currChar != -1) {
                if ((MarkupTokenizer.charFlags[this.currChar] & 62) == 0) break;
                this.advance();
            }
            // The first name after `<` moves mode 1 to 2, so later names in the same tag are
            // styled as attributes.
            if (this.active && this.mode == 1) {
                this.mode = 2;
            }
        } else {
            switch (this.prevChar) {
                // A double-quoted value runs to the next `"`, with no escape handling. If input
                // ends first, an `active` scan saves state 4; otherwise the missing quote is
                // reported.
                case 34: {
                    token = 260;
                    if (!this.skipDoubleQuoted()) {
                        if (this.active) {
                            this.state = 4;
                            break;
                        }
                        this.reportError(messages[0], this.tokenStart, this.tokenStart, false);
                    }
                    break;
                }
                // `#` is followed by any name characters. A bare `#` is still token 258 but one
                // character long.
                case 35: {
                    token = 258;
                    while (this.currChar != -1) {
                        if ((MarkupTokenizer.charFlags[this.currChar] & 62) == 0) break;
                        this.advance();
                    }
                    break;
                }
                case 39: {
                    token = 260;
                    if (!this.skipSingleQuoted()) {
                        if (this.active) {
                            this.state = 5;
                            break;
                        }
                        this.reportError(messages[7], this.tokenStart, this.tokenStart, false);
                    }
                    break;
                }
                case 47: {
                    // `/>` closes an empty element. Depth is decremented with a floor of 0;
                    // closing the outermost element returns `mode` to 0, otherwise to 3. For
                    // example, depth 2 gives depth 1 and mode 3, while depth 1 gives depth 0 and
                    // mode 0.
                    if (this.currChar == 62) {
                        token = 264;
                        this.advance();
                        if (this.active) {
                            token = 267;
                            if (this.mode == 2) {
                                this.depth = Math.max(0, this.depth - 1);
                                this.mode = this.depth == 0 ? 0 : 3;
                            }
                        }
                    }
                    break;
                }
                // Reached outside element content (`inTag` false). These branches mirror the `<`
                // handling above, minus the text scanning.
                case 60: {
                    if (this.currChar == 47) {
                        token = 265;
                        this.advance();
                        if (this.active) {
                            token = 267;
                            this.mode = 4;
                        }
                        break;
                    }
                    if (this.currChar == 63) {
                        token = 262;
                        this.advance();
                        if (!this.skipPiEnd()) {
                            if (this.active) {
                                this.state = 2;
                                break;
                            }
                            this.reportError(messages[3], this.tokenStart, this.tokenStart, false);
                        }
                        break;
                    }
                    if (this.currChar == 33) {
                        this.advance();
                        if (this.currChar == 45) {
                            this.advance();
                            if (this.currChar != 45) {
                                this.reportError(messages[8], this.tokenStart, this.tokenStart, false);
                            }
                            token = 261;
                            this.advance();
                            if (!this.skipCommentEnd()) {
                                if (this.active) {
                                    this.state = 1;
                                    break;
                                }
                                this.reportError(messages[13], this.tokenStart, this.tokenStart, false);
                            }
                            break;
                        }
                        // `<!` not followed by `-` becomes a two-character declaration token; what
                        // follows is tokenized normally.
                        token = 263;
                        if (this.active) {
                            token = 267;
                        }
                        break;
                    }
                    token = 60;
                    if (this.active) {
                        token = 267;
                        this.mode = 1;
                        ++this.depth;
                    }
                    break;
                }
                default: {
                    // Delimiters become one-character tokens. A `>` ends a start tag (mode 2 to 3)
                    // or an end tag (mode 4 closes one level, as `/>` does).
                    if ((MarkupTokenizer.charFlags[this.prevChar] & 64) != 0) {
                        token = this.prevChar;
                        if (this.active) {
                            if (token == 62) {
                                if (this.mode == 2) {
                                    this.mode = 3;
                                } else if (this.mode == 4) {
                                    this.depth = Math.max(0, this.depth - 1);
                                    this.mode = this.depth == 0 ? 0 : 3;
                                }
                            }
                            token = 267;
                        }
                        break;
                    }
                    // The offending character code is appended to the message, and the error
                    // points at the index of `prevChar`.
                    this.reportError(MarkupTokenizer.messages[1] + this.prevChar, this.tokenStart - 1, this.tokenStart - 1, false);
                    break;
                }
            }
        }
        posOut.start = start;
        // `tokenStart - 1` is the index of the last consumed character, making the range
        // inclusive.
        posOut.end = this.tokenStart - 1;
        posOut.line = startLine;
        return token;
    }

    @Override
    public long nextTokenWithValue(Position posOut) {
        // The token code sits in the top 16 bits, and the low 48 bits are zero.
        return (long)this.nextToken(posOut) << 48;
    }

    @Override
    public void begin(Object textSource, char[] text, int length, String path) {
        this.reset((TextSource2)textSource, text, length, path, Dialect.CSD);
    }

    public void setInTag(boolean inTag) {
        this.inTag = inTag;
    }

    public void setUseSecondary(boolean useSecondary) {
        this.useSecondary = useSecondary;
    }

    @Override
    public void reset() {
        this.result = null;
        this.resultState = 0;
    }

    @Override
    public void setError(String message, int start, int end) {
        this.reportError(message, start, end, true);
    }

    @Override
    public void reportError(String message, int start, int end, boolean beforeRange) {
        if (this.result == null) {
            EnumSet<ReportFlag> flags = EnumSet.noneOf(ReportFlag.class);
            if (this.singleLine) {
                flags.add(ReportFlag.SINGLE_LINE);
            }
            if (beforeRange) {
                flags.add(ReportFlag.AT_OR_BEFORE);
            }
            this.result = CaretFormatter.formatMessage(this.source, message, this.input, this.inputLength, start, end - start + 1, flags);
        }
        this.resultState = 2;
    }

    /**
     * Same as `reportError`, except `useSecondary` selects which of the two messages is formatted.
     */
    public void markReplacement(String message, String secondary, int start, int end, boolean beforeRange) {
        if (this.result == null) {
            EnumSet<ReportFlag> flags = EnumSet.noneOf(ReportFlag.class);
            if (this.singleLine) {
                flags.add(ReportFlag.SINGLE_LINE);
            }
            if (beforeRange) {
                flags.add(ReportFlag.AT_OR_BEFORE);
            }
            String effective = this.useSecondary ? secondary : message;
            this.result = CaretFormatter.formatMessage(this.source, effective, this.input, this.inputLength, start, end - start + 1, flags);
        }
        this.resultState = 2;
    }

    @Override
    public void setError(String message, Position span) {
        this.markSpanOpt(message, span, true, false);
    }

    /**
     * When a message is already stored and `forceOverride` is false, nothing changes unless both
     * `message` and `span` are null, which clears it. Otherwise, a non-null `span` gets a
     * formatted message and a null `span` stores `message` as is. `resultState` is set to 2 only
     * in that second case.
     */
    public void markSpanOpt(String message, Position span, boolean beforeRange, boolean forceOverride) {
        if (this.result != null && !forceOverride) {
            if (message == null && span == null) {
                this.result = null;
            }
        } else {
            if (span != null) {
                EnumSet<ReportFlag> flags = EnumSet.noneOf(ReportFlag.class);
                if (this.singleLine) {
                    flags.add(ReportFlag.SINGLE_LINE);
                }
                if (beforeRange) {
                    flags.add(ReportFlag.AT_OR_BEFORE);
                }
                this.result = CaretFormatter.formatMessage(this.source, message, this.input, this.inputLength, span.start, span.end - span.start + 1, flags);
            } else {
                this.result = message;
            }
            this.resultState = 2;
        }
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    /**
     * Example: with `readPos` 3, `tokenStart` becomes 3, `currChar` becomes `input[3]` and
     * `readPos` becomes 4. Each line feed (10) read increments `lineCount`.
     */
    private void advance() {
        this.prevChar = this.currChar;
        this.tokenStart = this.readPos;
        if (this.readPos >= this.inputLength) {
            this.currChar = -1;
            return;
        }
        this.currChar = this.input[this.readPos++];
        if (this.currChar == 10) {
            ++this.lineCount;
        }
    }

    /**
     * Consumes through `]]>` and returns true, leaving the lookahead on the character after `>`.
     * At end of input it returns false with everything consumed.
     */
    private boolean skipCdataEnd() {
        while (this.currChar != -1) {
            int ch = this.currChar;
            if (ch != 93) {
                this.advance();
                continue;
            }
            this.advance();
            ch = this.currChar;
            if (ch != 93) {
                this.advance();
                continue;
            }
            this.advance();
            ch = this.currChar;
            if (ch == 62) {
                this.advance();
                return true;
            }
            this.advance();
        }
        return false;
    }

    // Scans text up to the next '<', reporting any "]]>" met on the way.
    private boolean scanCdataSection() {
        while (this.currChar != -1 && this.currChar != 60) {
            if (this.currChar == 93) {
                // When the previous character was already `]`, the current `]` is not skipped, so
                // it can count toward a run of closing brackets.
                if (this.prevChar != 93) {
                    this.advance();
                }
                if (this.currChar == 93) {
                    do {
                        this.advance();
                    } while (this.currChar == 93);
                    if (this.currChar == 62) {
                        // `tokenStart` is the index of `>`, so the reported range covers the two
                        // brackets before it and the `>`.
                        this.reportError(messages[2], this.tokenStart - 2, this.tokenStart, false);
                    }
                }
                continue;
            }
            this.advance();
        }
        // True when stopped at `<`, which is left as the lookahead for the next token.
        return this.currChar == 60;
    }

    /**
     * Consumes through `-->`. On a mismatch, `continue` rechecks the current character without
     * skipping it, so in `-x` the `x` is tested again from the loop top.
     */
    private boolean skipCommentEnd() {
        while (this.currChar != -1) {
            int ch = this.currChar;
            if (ch != 45) {
                this.advance();
                continue;
            }
            this.advance();
            ch = this.currChar;
            if (ch != 45) continue;
            this.advance();
            ch = this.currChar;
            if (ch != 62) continue;
            this.advance();
            return true;
        }
        return false;
    }

    /**
     * Consumes through `?>`. Because a mismatch is rechecked, `??>` still matches: the second `?`
     * restarts the test and the `>` completes it.
     */
    private boolean skipPiEnd() {
        while (this.currChar != -1) {
            int ch = this.currChar;
            if (ch != 63) {
                this.advance();
                continue;
            }
            this.advance();
            ch = this.currChar;
            if (ch != 62) continue;
            this.advance();
            return true;
        }
        return false;
    }

    /**
     * Consumes up to and including the next `"` and returns true. With no closing quote it
     * consumes to the end and returns false.
     */
    private boolean skipDoubleQuoted() {
        while (this.currChar != -1) {
            int ch = this.currChar;
            if (ch == 34) break;
            this.advance();
        }
        int ch = this.currChar;
        if (ch == 34) {
            this.advance();
            return true;
        }
        return false;
    }

    /**
     * Same as `skipDoubleQuoted`, but for `'`.
     */
    private boolean skipSingleQuoted() {
        while (this.currChar != -1) {
            int ch = this.currChar;
            if (ch == 39) break;
            this.advance();
        }
        int ch = this.currChar;
        if (ch == 39) {
            this.advance();
            return true;
        }
        return false;
    }

    /**
     * Converts a chunk to chars; a chunk shorter than two chars has its first char XORed with 83
     * first.
     */
    private static char[] toCharsPadded(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length < 2) {
            charArray[0] = (char)(charArray[0] ^ 83);
        }
        return charArray;
    }

    /**
     * XORs each char with `key` combined with one of seven masks, chosen by index modulo 7, then
     * returns the interned string.
     */
    private static String decodeString(int key, char[] charArray) {
        for (int index = 0; index < charArray.length; ++index) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 118;
                    break;
                case 4:
                    mask = 127;
                    break;
                case 5:
                    mask = 55;
                    break;
                default:
                    mask = 83;
                    break;
            }
            charArray[index] = (char)(charArray[index] ^ (key ^ mask));
        }
        return new String(charArray).intern();
    }

    // Decodes the message table, then builds the character class table.
    static {
        // Entries are read as length-prefixed chunks, where one char gives the length of the chunk
        // that follows. A first table is read with key 32 and a second with key 23; when both are
        // exhausted, the decoded array becomes `messages` and the character table is built.
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '!';
        int offset = -1;
        outer: while (true) {
            int key = 32;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                String value = decodeString(key, toCharsPadded(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        messages = decoded;
                        charFlags = new byte[65536];
                        flag2Ranges = new int[]{};
                        flag4Ranges = new int[]{};
                        flag8Ranges = new int[]{};
                        flag16Ranges = new int[]{};
                        // Space, tab, line feed and carriage return form the whitespace class that
                        // `nextToken` groups into token 256.
                        charFlags[32] |= 1;
                        charFlags[9] |= 1;
                        charFlags[10] |= 1;
                        charFlags[13] |= 1;
                        // Each step reads one inclusive pair; the `length - 1` bound keeps a
                        // trailing odd element from being read.
                        for (int index = 0; index < flag2Ranges.length - 1; index += 2) {
                            for (int ch = flag2Ranges[index]; ch <= flag2Ranges[index + 1]; ch++) {
                                charFlags[ch] |= 2;
                            }
                        }
                        for (int index = 0; index < flag4Ranges.length - 1; index += 2) {
                            for (int ch = flag4Ranges[index]; ch <= flag4Ranges[index + 1]; ch++) {
                                charFlags[ch] |= 4;
                            }
                        }
                        for (int index = 0; index < flag8Ranges.length - 1; index += 2) {
                            for (int ch = flag8Ranges[index]; ch <= flag8Ranges[index + 1]; ch++) {
                                charFlags[ch] |= 8;
                            }
                        }
                        for (int index = 0; index < flag16Ranges.length - 1; index += 2) {
                            for (int ch = flag16Ranges[index]; ch <= flag16Ranges[index + 1]; ch++) {
                                charFlags[ch] |= 16;
                            }
                        }
                        // `.`, `-`, `_` and `:` carry the name-punctuation bit. Since the test at
                        // a name's start uses the same mask, a name may also begin with them.
                        charFlags[46] |= 32;
                        charFlags[45] |= 32;
                        charFlags[95] |= 32;
                        charFlags[58] |= 32;
                        // These characters carry the delimiter bit. A delimiter that reaches the
                        // default branch of `nextToken` becomes its own one-character token.
                        charFlags[61] |= 64;
                        charFlags[91] |= 64;
                        charFlags[93] |= 64;
                        charFlags[60] |= 64;
                        charFlags[62] |= 64;
                        charFlags[40] |= 64;
                        charFlags[41] |= 64;
                        charFlags[37] |= 64;
                        charFlags[59] |= 64;
                        charFlags[63] |= 64;
                        charFlags[42] |= 64;
                        charFlags[43] |= 64;
                        charFlags[44] |= 64;
                        charFlags[124] |= 64;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\r';
                        offset = -1;
                        break;
                }
                key = 23;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
    }

}
