package unnamed;

import java.util.Arrays;

/**
 * Source formatter.
 * Uses a token-rule table and an indentation stack to rewrite source
 * according to a set of formatting options.
 */
public class JavaFormatter {

    // ---- output style / mode flags ----

    public static final byte INDENT_KIND = 1;
    public static final byte WRAP_KIND = 1;
    public static final byte ALIGN_KIND = 2;

    public static final int MODE_NONE = 0;
    public static final int MODE_INDENT = 1;
    public static final int MODE_WRAP = 2;
    public static final int MODE_ALIGN = 3;
    public static final int MODE_BLOCK = 4;
    public static final int MODE_COMMENT = 5;

    public static final int FLAG_BREAK = 128;
    public static final int FLAG_SPACE = 64;

    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_4 = 4;
    public static final int OPTION_8 = 8;
    public static final int OPTION_16 = 16;
    public static final int OPTION_32 = 32;
    public static final int OPTION_128 = 128;
    public static final int OPTION_64 = 64;

    public static final int FLAG_SIGN = 0x80000000;

    private static final int INITIAL_BUFFER_SIZE = 500;

    // state flags
    private static final int STATE_ONE   = 1;
    private static final int STATE_TWO   = 2;
    private static final int STATE_FOUR  = 4;
    private static final int STATE_EIGHT = 8;
    private static final int STATE_THREE = 3;

    private static final String[] SHORT_TOKENS;

    private static final String[] LONG_TOKENS;

    private static final int INDENT_STEP = 10;
    private static final int CONTINUATION_STEP = 11;
    private static final int ALIGN_STEP = 7;
    private static final int LABEL_INDENT = 22;

    private static final String[] OPEN_LABELS;

    private static final String[] CLOSE_LABELS;

    private static final String[] END_LABELS;

    private static final int FLAG_256 = 256;
    private static final int FLAG_512 = 512;
    private static final int FLAG_1024 = 1024;
    private static final int FLAG_2048 = 2048;
    private static final int FLAG_4096 = 4096;

    private static final Lexeme[] TOKEN_RULES;

    private static final int RULE_FLAG_WRAP = 1;
    private static final int RULE_FLAG_ALIGN = 2;
    private static final int RULE_FLAG_KEEP = 4;

    private static final Lexeme[] SPECIAL_RULES;

    // ---- formatting options ----

    private boolean preserveNewlines;     // formatting option flag
    private boolean trimTrailingSpaces;   // formatting option flag
    private boolean compactWhitespace;    // formatting option flag
    private boolean breakOnEmpty;         // formatting option flag
    private boolean alignIndent;          // formatting option flag
    private boolean formatComments;       // formatting option flag

    // ---- source parsing state ----

    private char[] sourceChars;
    private int sourceLength;
    private int[] tokenMarks;

    // ---- line buffer ----

    /** Current nesting depth (index into the block arrays). */
    private int nestingDepth;

    /** Non-zero while nothing has been written since the last line flush. */
    private int lineStarted;

    /** Non-zero while only filler has been written since the last line flush. */
    private int lineEnded;

    /** Indent column for the current line, or -1 once content has been written. */
    private int pendingIndent;

    /** Whether the current line has no content yet. */
    private boolean atLineStart;

    /** Current length of the line buffer. */
    private int lineLength;

    /** Newlines inserted into the output since the last source line break. */
    private int newlineCount;

    /** Output offset of the line break before the current line. */
    private int lineStartOffset;

    /** When false, skip writing output (measure-only pass). */
    private boolean emitting;

    /** Current length of output buffer. */
    private int outputLength;

    /** Current read position in source. */
    private int sourcePos;

    // ---- fixed-size block tracking arrays (capacity 1500) ----

    /** Start position in line buffer of each nesting level. */
    private final int[] blockStart = new int[1500];

    /** Flag bits for each nesting level. */
    private final int[] blockFlags = new int[1500];

    /** Effective option bits for each nesting level. */
    private final int[] blockOptions = new int[1500];

    /** Indent level counted at each nesting level. */
    private final int[] blockLevel = new int[1500];

    // ---- buffers ----

    /** Line prefix written after each line break (grown on demand). */
    private char[] lineBuffer;

    /** Per-character style bits for the line buffer. */
    private char[] lineStyles;

    /** Output content (dynamically grown). */
    private char[] outputChars;

    /** Per-character style bits for the output buffer. */
    private char[] outputStyles;

    // ---- indent stack ----

    /** Top index of the indent stack. */
    private int stackTop;

    /** Block types of the open blocks; entry 0 is a -1 sentinel. */
    private final int[] indentStack = new int[1500];

    /** Whether the last opened block carries a token. */
    private boolean inlineMode;

    /** Scratch buffer for small string/char fills. */
    private final char[] scratch;

    /** Depth of regions whose lines keep their source position. */
    private int verbatimDepth;

    /** Depth of regions whose lines are re-indented regardless. */
    private int forcedIndentDepth;

    /** Depth of regions excluded from the indent statistics. */
    private int statsSuppressDepth;

    /** Histogram of indents that are multiples of the indent level. */
    private int[] indentWidthCounts;

    /** Histogram of indents that are multiples of the indent level plus one. */
    private int[] shiftedIndentWidthCounts;

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[87];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000b';
        int pos = -1;
        outer:
        while (true) {
            int key = 33;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decrypt(key, toChars(chunk));
                switch (stage) {
                    case 0: {
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        STRINGS = decoded;
                        SHORT_TOKENS = new String[]{
                            STRINGS[74], STRINGS[23], STRINGS[53], STRINGS[60],
                            STRINGS[64], STRINGS[16], STRINGS[34], STRINGS[84],
                            STRINGS[4],  STRINGS[86], STRINGS[7],  STRINGS[35],
                            STRINGS[66], STRINGS[18], STRINGS[11], STRINGS[8],
                            STRINGS[26], STRINGS[65], STRINGS[61]
                        };
                        LONG_TOKENS = new String[SHORT_TOKENS.length];
                        char[] key1 = new char[1];
                        char[] decodedKey = new char[2];
                        for (int idx = 0; idx < SHORT_TOKENS.length; idx++) {
                            key1[0] = SHORT_TOKENS[idx].charAt(0);
                            CharClassifier.expandChar(key1, decodedKey);
                            char[] pair = new char[3];
                            pair[0] = decodedKey[0];
                            pair[1] = decodedKey[1];
                            pair[2] = SHORT_TOKENS[idx].charAt(1);
                            LONG_TOKENS[idx] = new String(pair);
                        }
                        OPEN_LABELS = new String[]{
                            STRINGS[40], STRINGS[54], STRINGS[27], STRINGS[72],
                            STRINGS[15], STRINGS[22], null
                        };
                        CLOSE_LABELS = new String[]{
                            STRINGS[42], STRINGS[24], STRINGS[55], STRINGS[48],
                            STRINGS[0], STRINGS[67], null
                        };
                        END_LABELS = new String[]{
                            STRINGS[19], STRINGS[25], STRINGS[77], STRINGS[78],
                            STRINGS[17], STRINGS[38], null
                        };
                        TOKEN_RULES = new Lexeme[]{
                            new Lexeme(STRINGS[73], FLAG_1024),
                            new Lexeme(STRINGS[10]),
                            new Lexeme(STRINGS[31], 4),
                            new Lexeme(STRINGS[63], 4),
                            new Lexeme(STRINGS[29]),
                            new Lexeme(STRINGS[56]),
                            new Lexeme(STRINGS[58]),
                            new Lexeme(STRINGS[75]),
                            new Lexeme(STRINGS[70]),
                            new Lexeme(STRINGS[36]),
                            new Lexeme(STRINGS[1]),
                            new Lexeme(STRINGS[52]),
                            new Lexeme(STRINGS[71]),
                            new Lexeme(STRINGS[51]),
                            new Lexeme(STRINGS[21]),
                            new Lexeme(STRINGS[41]),
                            new Lexeme(STRINGS[28]),
                            new Lexeme(STRINGS[46]),
                            new Lexeme(STRINGS[12]),
                            new Lexeme(STRINGS[85]),
                            new Lexeme(""),
                            new Lexeme(STRINGS[2], 1),
                            new Lexeme(STRINGS[57]),
                            new Lexeme(STRINGS[83]),
                            new Lexeme(STRINGS[39]),
                            new Lexeme(STRINGS[9], FLAG_256),
                            new Lexeme("", FLAG_512),
                            new Lexeme(STRINGS[32]),
                            new Lexeme(STRINGS[69], FLAG_2048),
                            new Lexeme(STRINGS[79]),
                            new Lexeme(STRINGS[68])
                        };
                        SPECIAL_RULES = new Lexeme[]{
                            new Lexeme(STRINGS[14], FLAG_4096),
                            new Lexeme(STRINGS[62], FLAG_4096 + 1),
                            new Lexeme(STRINGS[29], FLAG_4096 + 1),
                            new Lexeme(STRINGS[47], FLAG_4096),
                            new Lexeme(STRINGS[13], FLAG_4096),
                            new Lexeme(STRINGS[44], FLAG_4096),
                            new Lexeme(STRINGS[37], FLAG_4096),
                            new Lexeme(STRINGS[82], FLAG_4096),
                            new Lexeme("", 3),
                            new Lexeme(STRINGS[29], FLAG_4096 + 3),
                            new Lexeme("", 0),
                            new Lexeme(STRINGS[29], FLAG_4096),
                            new Lexeme("", 7)
                        };
                        break outer;
                    }
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0003';
                        pos = -1;
                        break;
                }
                key = 113;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    public JavaFormatter() {
        // sentinel for the indent stack
        indentStack[0] = -1;
        scratch = new char[50];
    }

    /**
     * Entry point: formats the provided source buffer and returns the result.
     *
     * @param defaults charset defaults (see CharsetDefaults)
     * @param sourceChars source characters
     * @param sourceLength number of characters to process
     * @param tokenMarks operation table indexed by source position
     * @return the formatted output as an InputBuffer
     */
    public static InputBuffer format(CharsetDefaults defaults, char[] sourceChars, int sourceLength, int[] tokenMarks) {
        JavaFormatter formatter = new JavaFormatter();
        return formatter.formatWithIndent(defaults, sourceChars, sourceLength, tokenMarks, 0, 0);
    }

    /**
     * Compares two character sequences ignoring whitespace and optional
     * line-continuation rules.
     */
    public static boolean matchesIgnoringWhitespace(char[] text, int textLen, char[] otherChars, char[] otherStyles, int otherLen, boolean ignoreContinuation) {
        int ti = 0;
        int oi = 0;
        while (ti < textLen && oi < otherLen) {
            while (oi < otherLen && ((otherStyles[oi] & FLAG_512) != 0 || otherChars[oi] <= ' ')) {
                oi++;
            }
            while (ti < textLen && text[ti] <= ' ') {
                ti++;
            }
            while (otherChars[oi] > ' ' && (otherStyles[oi] & FLAG_512) == 0) {
                if (otherChars[oi++] != text[ti++]) {
                    return false;
                }
            }
            if (ignoreContinuation && otherChars[oi] == '\n' && text[ti] == '\n') {
                // skip backslash continuation
                if (oi > 0 && ti > 0 && otherChars[oi - 1] == '\\' && text[ti - 1] == '\\') {
                    ti++;
                    oi++;
                    while (oi < otherLen && ti < textLen && otherChars[oi] <= ' ' && otherChars[oi] != '\n' && (otherStyles[oi] & FLAG_512) == 0) {
                        if (otherChars[oi++] != text[ti++]) {
                            return false;
                        }
                    }
                    continue;
                }
            }
            if (otherChars[oi] == '\n' && text[ti] == '\n') {
                ti++;
                oi++;
            }
        }
        while (ti < textLen && text[ti] <= ' ') {
            ti++;
        }
        while (oi < otherLen && ((otherStyles[oi] & FLAG_512) != 0 || otherChars[oi] <= ' ')) {
            oi++;
        }
        return ti >= textLen && oi >= otherLen;
    }

    /** Appends a string of length {@code len} to the line buffer. */
    private void appendText(String text, int len) {
        ensureBufferCapacity(len);
        text.getChars(0, len, scratch, 0);
        for (int k = 0; k < len; k++) {
            lineBuffer[lineLength] = scratch[k];
            lineStyles[lineLength++] = FLAG_512;
        }
        lineBuffer[lineLength] = 0;
    }

    /** Removes {@code count} characters from the end of the output. */
    private void trimIndent(int count) {
        if (!emitting) {
            return;
        }
        if (outputLength < count) {
            return;
        }
        outputLength -= count;
    }

    /** Replaces the last {@code count} characters in the output with the given text. */
    private void overwriteTrailing(String text, int count) {
        if (!emitting) {
            return;
        }
        if (outputLength < count) {
            return;
        }
        text.getChars(0, count, scratch, 0);
        if (count >= 0) {
            System.arraycopy(scratch, 0, outputChars, outputLength - count, count);
        }
    }

    /** Replaces the last {@code count} characters in the line buffer with the given text. */
    private void overwriteLeading(String text, int count) {
        if (lineLength < count) {
            return;
        }
        text.getChars(0, count, scratch, 0);
        if (count >= 0) {
            System.arraycopy(scratch, 0, lineBuffer, lineLength - count, count);
        }
    }

    /** Grows the output buffer so it can hold at least {@code required} chars. */
    private void ensureOutputCapacity(int required) {
        int newSize = required * 3 / 2 + 10;
        if (newSize <= outputChars.length) {
            return;
        }
        char[] newChars = new char[newSize];
        char[] newStyles = new char[newSize];
        System.arraycopy(outputChars, 0, newChars, 0, outputChars.length);
        System.arraycopy(outputStyles, 0, newStyles, 0, outputStyles.length);
        outputChars = newChars;
        outputStyles = newStyles;
    }

    /** Grows the line buffer so it can hold at least {@code required} additional chars. */
    private void ensureBufferCapacity(int required) {
        if (lineLength + required < lineBuffer.length) {
            return;
        }
        char[] newLine = new char[lineBuffer.length * 2];
        System.arraycopy(lineBuffer, 0, newLine, 0, lineBuffer.length);
        char[] newStyles = new char[lineBuffer.length * 2];
        System.arraycopy(lineStyles, 0, newStyles, 0, lineBuffer.length);
        lineBuffer = newLine;
        lineStyles = newStyles;
    }

    /** Writes the accumulated line buffer to the output. */
    private void flushLine() {
        finishLine(false, false);
    }

    /**
     * Writes the line buffer to the output as a new line, or resets the output
     * to the pending indent. Optionally drops a trailing three-column filler from
     * the line buffer and records indent statistics.
     *
     * @return whether a filler was dropped
     */
    private boolean finishLine(boolean allowTrimBrace, boolean allowHistogram) {
        int stripped = 0;
        if (allowTrimBrace && nestingDepth >= 1) {
            if (blockStart[nestingDepth] > blockStart[nestingDepth - 1] + 2) {
                int n = 0;
                while (n < 3 && lineBuffer[lineLength - n - 1] == 0xCF
                        && lineStyles[lineLength - n - 1] == FLAG_512) {
                    n++;
                }
                stripped = n;
                if (stripped == 3) {
                    lineLength -= stripped;
                    blockStart[nestingDepth] -= stripped;
                }
            }
        }

        if (!emitting) {
            return stripped > 0;
        }

        if (lineStarted != 0) {
            outputLength -= stripped;
            if (shiftedIndentWidthCounts != null && indentWidthCounts != null
                    && outputLength == lineStartOffset + 1
                    && allowHistogram
                    && blockLevel[nestingDepth] == 0
                    && statsSuppressDepth == 0) {
                shiftedIndentWidthCounts[0]++;
            }
            return stripped > 0;
        }

        if (pendingIndent >= 0) {
            int absIndent = outputLength - lineStartOffset - pendingIndent;
            if (indentWidthCounts != null
                    && absIndent >= 0
                    && allowHistogram
                    && blockLevel[nestingDepth] > 0
                    && statsSuppressDepth == 0) {
                if (atLineStart) {
                    int total = blockLevel[nestingDepth];
                    int aligned = absIndent / total;
                    if (aligned * total == absIndent) {
                        if (aligned >= indentWidthCounts.length) {
                            aligned = indentWidthCounts.length - 1;
                        }
                        indentWidthCounts[aligned]++;
                    } else {
                        indentWidthCounts[indentWidthCounts.length - 1]++;
                    }
                    aligned = absIndent / (total + 1);
                    if (aligned * (total + 1) == absIndent) {
                        if (aligned >= shiftedIndentWidthCounts.length) {
                            aligned = shiftedIndentWidthCounts.length - 1;
                        }
                        shiftedIndentWidthCounts[aligned]++;
                    } else {
                        shiftedIndentWidthCounts[shiftedIndentWidthCounts.length - 1]++;
                    }
                } else {
                    indentWidthCounts[indentWidthCounts.length - 1]++;
                    shiftedIndentWidthCounts[shiftedIndentWidthCounts.length - 1]++;
                }
            }
            outputLength = lineStartOffset + pendingIndent;
            outputLength -= stripped;
            lineStarted = 1;
            lineEnded = 1;
            return stripped > 0;
        }

        if (lineEnded != 0) {
            return stripped > 0;
        }

        if (outputLength != 0 && outputChars[outputLength - 1] != '\n') {
            lineStartOffset = outputLength;
            appendChar('\n');
        }
        appendChars(lineBuffer, lineStyles, lineLength);
        lineStarted = 1;
        lineEnded = 1;
        pendingIndent = lineLength + 1;
        atLineStart = true;
        return stripped > 0;
    }

    /**
     * Applies one encoded operation; the high byte selects the operation kind,
     * the lower bytes carry its arguments.
     */
    private void applyOperation(int op, int arg) {
        int kind = op & 0x7f000000;
        int tokenType = op >> 16 & 0xFF;
        int subType = op >> 8 & 0xFF;
        int optionBits = op & 0xFF;
        int operand = arg;

        switch (kind) {
            case 0x01000000:
            case 0x20000000:
            case 0x23000000: { // block open
                int indentCols = -3;
                boolean trimmedEmpty = false;
                if (kind == 0x20000000) {
                    // measure the column of the current output line (tabs count as 3)
                    if (pendingIndent >= 0) {
                        int lineBegin = outputLength - 1;
                        while (lineBegin > 0 && outputChars[lineBegin] != '\n') {
                            lineBegin--;
                        }
                        if (lineBegin >= 0 && outputChars[lineBegin] == '\n') {
                            lineBegin++;
                        }
                        int col = 0;
                        while (lineBegin < outputLength) {
                            char ch = outputChars[lineBegin++];
                            if (ch == '\t') {
                                col = col / 3 + 1;
                                col *= 3;
                            } else {
                                col++;
                            }
                        }
                        indentCols = col - lineLength - lineLength;
                    }
                }
                trimmedEmpty = finishLine(true, kind != 0x20000000);
                if (trimmedEmpty) {
                    indentCols += 3;
                }
                int type = tokenType;
                indentStack[++stackTop] = type;
                boolean hasLabel = formatComments && OPEN_LABELS[type] != null;
                if (indentCols > 0) {
                    // add padding
                    ensureBufferCapacity(indentCols);
                    for (int p = 0; p < indentCols; p++) {
                        appendToken("", 0x200);
                        lineBuffer[lineLength + p] = 0xCF;
                        lineStyles[lineLength + p] = FLAG_512;
                    }
                    lineLength += indentCols;
                }
                inlineMode = trimTrailingSpaces && subType != 0xFF;
                boolean atBracket = (kind == 0x23000000 || subType == 0xFF || SHORT_TOKENS[subType].charAt(0) == '\u0011') && emitting;
                int lineStart = lineLength;
                if (hasLabel) {
                    appendToken(OPEN_LABELS[type], 513);
                    appendToken("\n", MODE_NONE);
                    if (emitting) {
                        outputStyles[lineStartOffset + lineLength + 3] |= 4;
                    }
                    lineStartOffset = outputLength - 1;
                    appendChars(lineBuffer, lineStyles, lineLength);
                    lineStarted = 1;
                    lineEnded = 1;
                    pendingIndent = lineLength + 1;
                    atLineStart = true;
                }
                if (atBracket && outputLength > 0 && (outputStyles[outputLength - 1] & FLAG_512) != 0) {
                    outputChars[outputLength - 1] = CharTables.normalize(outputChars[outputLength - 1]);
                    if ((blockOptions[nestingDepth] & OPTION_1) != 0 && outputLength > 0) {
                        if (emitting) {
                            outputChars[outputLength - 1] = CharTables.toUpperCase(outputChars[outputLength - 1]);
                        }
                        overwriteLeading("", 1);
                    }
                }
                if (inlineMode && !hasLabel) {
                    appendToken(atBracket ? "" : "", 512);
                }
                appendToken(atBracket ? (hasLabel ? STRINGS[80] : STRINGS[76]) : STRINGS[3], 512);
                if (hasLabel) {
                    switch (type) {
                        case 2:
                        case 5:
                            appendText(STRINGS[5], STATE_THREE);
                            break;
                        case 1:
                        case 4:
                            appendText(STRINGS[45], STATE_THREE);
                            break;
                        default:
                            appendText(STRINGS[49], STATE_THREE);
                            break;
                    }
                } else {
                    appendText(inlineMode && CharClassifier.isSpecialChar(SHORT_TOKENS[subType].charAt(0)) ? STRINGS[6] : STRINGS[59], STATE_THREE);
                }
                if (inlineMode) {
                    if (!hasLabel) {
                        outputLength -= (STATE_THREE - SHORT_TOKENS[subType].length());
                        overwriteTrailing(SHORT_TOKENS[subType], SHORT_TOKENS[subType].length());
                    } else {
                        overwriteTrailing(LONG_TOKENS[subType], LONG_TOKENS[subType].length());
                    }
                } else {
                    if (!hasLabel) {
                        if (!atBracket) {
                            overwriteTrailing("", 1);
                        }
                    } else {
                        switch (type) {
                            case 2:
                            case 5:
                                overwriteTrailing(atBracket ? STRINGS[43] : STRINGS[33], 2);
                                break;
                            case 1:
                            case 4:
                                overwriteTrailing(STRINGS[50], 2);
                                break;
                            default:
                                overwriteTrailing(atBracket ? STRINGS[20] : STRINGS[30], 2);
                                break;
                        }
                    }
                }
                if (emitting) {
                    outputStyles[lineStartOffset + lineStart + 3] |= 4;
                    lineStyles[lineLength - 1] |= 4;
                }
                blockStart[++nestingDepth] = lineLength;
                blockFlags[nestingDepth] = optionBits | FLAG_BREAK;
                blockOptions[nestingDepth] = trimmedEmpty ? 4 : 0;
                blockLevel[nestingDepth] = blockLevel[nestingDepth - 1];
                break;
            }
            case 0x02000000: { // block close
                if (stackTop <= 0) {
                    break;
                }
                int type = indentStack[stackTop--];
                if (type == -1) {
                    break;
                }
                boolean wasIndented = (blockOptions[nestingDepth] & 4) != 0;
                if (formatComments && OPEN_LABELS[type] != null) {
                    copyTrailingSource();
                    flushLine();
                    trimIndent(3);
                    appendToken(END_LABELS[type], 514);
                    lineLength = blockStart[--nestingDepth];
                    lineBuffer[lineLength] = 0;
                    if (wasIndented) {
                        appendText(STRINGS[29], 3);
                        blockStart[nestingDepth] = lineLength;
                    }
                    if (emitting && sourcePos + 1 < sourceLength && sourceChars[sourcePos + 1] != '\n') {
                        flushLine();
                    }
                    break;
                }
                if (!inlineMode) {
                    if (lineStartOffset + lineLength >= 0 && emitting
                            && (outputStyles[lineStartOffset + lineLength] & 0x200) != 0) {
                        outputChars[lineStartOffset + lineLength] = CharTables.toUpperCase(outputChars[lineStartOffset + lineLength]);
                    }
                } else if (lineStartOffset + lineLength >= 0 && emitting) {
                    if ((outputStyles[lineStartOffset + lineLength] & 0x200) != 0) {
                        outputChars[lineStartOffset + lineLength] = CharTables.toUpperCase(outputChars[lineStartOffset + lineLength]);
                    }
                    if (lineStartOffset + lineLength - 1 >= 0
                            && (outputStyles[lineStartOffset + lineLength - 1] & 0x200) != 0
                            && lineLength > blockStart[nestingDepth - 1] + 1) {
                        outputChars[lineStartOffset + lineLength - 1] = CharTables.toUpperCase(outputChars[lineStartOffset + lineLength - 1]);
                    }
                }
                lineLength = blockStart[--nestingDepth];
                lineBuffer[lineLength] = 0;
                if (wasIndented) {
                    appendText(STRINGS[47], 3);
                }
                break;
            }
            case 0x03000000: { // block middle
                int type = indentStack[stackTop];
                if (type == -1) {
                    break;
                }
                if (formatComments && OPEN_LABELS[type] != null) {
                    copyTrailingSource();
                    flushLine();
                    trimIndent(3);
                    int labelStart = outputLength;
                    appendToken(CLOSE_LABELS[type], 514);
                    if (emitting) {
                        outputStyles[labelStart + 2] |= 0x24;
                    }
                    overwriteLeading(STRINGS[81], 2);
                    if (lineLength > 0) {
                        lineStyles[lineLength - 1] |= 0x20;
                        lineStyles[lineLength - 1] &= 0xfffb;
                    }
                    if (sourceChars[sourcePos + 1] != '\n' && emitting) {
                        flushLine();
                    }
                } else {
                    if (inlineMode && lineLength > 1 && lineBuffer[lineLength - 2] == '\u0012') {
                        lineBuffer[lineLength - 2] = '\u00cf';
                        lineBuffer[lineLength - 1] = '\u00a7';
                    }
                    if (emitting && lineStartOffset + lineLength >= 0) {
                        outputStyles[lineStartOffset + lineLength] |= 0x24;
                    }
                    if (lineLength > 0) {
                        lineStyles[lineLength - 1] |= 0x20;
                        lineStyles[lineLength - 1] &= 0xfffb;
                    }
                }
                blockStart[nestingDepth] = lineLength;
                blockLevel[nestingDepth]++;
                break;
            }
            case 0x04000000:
                if (lineStartOffset + lineLength >= 0 && emitting
                        && (outputStyles[lineStartOffset + lineLength] & 0x200) != 0) {
                    outputChars[lineStartOffset + lineLength] = CharTables.toUpperCase(outputChars[lineStartOffset + lineLength]);
                }
                if (emitting && (blockFlags[nestingDepth] & 0x20) != 0 && lineStartOffset + lineLength > 1
                        && outputChars[lineStartOffset + lineLength - 1] == '6') {
                    outputChars[lineStartOffset + lineLength] = CharTables.toAlternateForm(outputChars[lineStartOffset + lineLength]);
                    outputChars[lineStartOffset + lineLength - 1] = 'F';
                }
                overwriteLeading("", 1);
                break;
            case 0x05000000:
                if ((blockFlags[nestingDepth] & 0x80) == 0) {
                    blockOptions[nestingDepth] |= 1;
                }
                break;
            case 0x06000000:
            case 0x07000000:
            case 0x0F000000: {
                if (nestingDepth < 1 || kind == 0x0F000000 && !preserveNewlines) {
                    break;
                }
                if ((lineStartOffset + lineLength - 1 >= 0 || lineLength >= 1) && emitting
                        && blockStart[nestingDepth - 1] < lineLength
                        && lineStartOffset + lineLength < outputLength) {
                    if ((outputStyles[lineStartOffset + lineLength] & 0x200) != 0) {
                        outputChars[lineStartOffset + lineLength] = CharTables.toUpperCase(outputChars[lineStartOffset + lineLength]);
                        if (kind == 0x07000000) {
                            if (outputChars[lineStartOffset + lineLength] == '\u00b0') {
                                outputChars[lineStartOffset + lineLength] = '\u00f2';
                            } else if (outputChars[lineStartOffset + lineLength] == '$') {
                                outputChars[lineStartOffset + lineLength] = '%';
                            } else if (outputChars[lineStartOffset + lineLength] == '"') {
                                outputChars[lineStartOffset + lineLength] = '&';
                            }
                        }
                    }
                    if ((outputStyles[lineStartOffset + lineLength - 1] & 0x200) != 0
                            && lineLength > blockStart[nestingDepth - 1] + 1) {
                        outputChars[lineStartOffset + lineLength - 1] = CharTables.toUpperCase(outputChars[lineStartOffset + lineLength - 1]);
                    }
                }
                boolean wasIndented = (blockOptions[nestingDepth] & 4) != 0;
                for (int k = lineStartOffset + blockStart[nestingDepth - 1] + 1;
                        k < lineStartOffset + lineLength + 1 && k < outputLength; k++) {
                    if ((outputStyles[k] & 0x24) != 0) {
                        outputStyles[k] |= 8;
                    }
                }
                lineLength = blockStart[--nestingDepth];
                lineBuffer[lineLength] = 0;
                if (wasIndented) {
                    appendText(STRINGS[29], 3);
                    blockStart[nestingDepth] = lineLength;
                }
                break;
            }
            case 0x08000000: {
                boolean isBreaking = TOKEN_RULES[tokenType].length > 0;
                if (isBreaking) {
                    flushLine();
                }
                int length = SPECIAL_RULES[subType].length;
                String text = SPECIAL_RULES[subType].text;
                boolean differs = true;
                if ((TOKEN_RULES[tokenType].flags & 0x100) != 0) {
                    differs = false;
                    for (int k = 0; k < length; k++) {
                        if (lineBuffer[lineLength - length + k] != text.charAt(k)) {
                            differs = true;
                            break;
                        }
                    }
                }
                if (differs && isBreaking) {
                    overwriteTrailing(TOKEN_RULES[tokenType].text, 3);
                }
                if (emitting && isBreaking && (TOKEN_RULES[tokenType].flags & 0x400) == 0) {
                    outputStyles[outputLength - 1] |= 0x10;
                }
                if (differs) {
                    overwriteLeading(text, length);
                }
                blockOptions[nestingDepth] &= 0xfe;
                break;
            }
            case 0x09000000: {
                boolean breakBefore = alignIndent && (TOKEN_RULES[tokenType].flags & 0x200) == 0
                        || (SPECIAL_RULES[subType].flags & 1) == 0
                        || pendingIndent >= 0 && (TOKEN_RULES[tokenType].flags & 0x200) == 0;
                boolean markBreak = (SPECIAL_RULES[subType].flags & 2) == 0;
                if (breakBefore) {
                    finishLine(false, true);
                }
                if ((blockFlags[nestingDepth] & 0x40) != 0) {
                    blockFlags[nestingDepth] -= 64;
                    if (SPECIAL_RULES[subType].length != 0 || (SPECIAL_RULES[subType].flags & 1) == 0) {
                        if (tokenType == 11) {
                            tokenType = 22;
                        } else if (tokenType == 10) {
                            tokenType = 7;
                        } else {
                            if (breakBefore) {
                                appendToken(TOKEN_RULES[5].text, 512);
                            }
                            appendText(SPECIAL_RULES[3].text, SPECIAL_RULES[3].length);
                            blockOptions[nestingDepth] |= 2;
                            blockStart[nestingDepth] = lineLength;
                        }
                    }
                }
                if (TOKEN_RULES[tokenType].length > 0
                        && (TOKEN_RULES[tokenType].text.charAt(0) == '\u00b9' || TOKEN_RULES[tokenType].text.charAt(0) == '\u00ea')
                        && emitting && outputLength > 0) {
                    if (lineStartOffset + lineLength > 0 && (outputStyles[lineStartOffset + lineLength] & 0x200) != 0) {
                        outputChars[lineStartOffset + lineLength] = CharTables.normalize(outputChars[lineStartOffset + lineLength]);
                    }
                    if ((blockOptions[nestingDepth] & 1) != 0 && outputLength > 0) {
                        if ((outputStyles[lineStartOffset + lineLength] & 0x200) != 0) {
                            outputChars[lineStartOffset + lineLength] = CharTables.toUpperCase(outputChars[lineStartOffset + lineLength]);
                        }
                        overwriteLeading("", 1);
                    }
                }
                int ruleLength = 0;
                boolean keepsIndent = false;
                if (breakBefore) {
                    int alias = TOKEN_RULES[tokenType].flags & 0xff;
                    if (!compactWhitespace && alias != 0) {
                        appendToken(TOKEN_RULES[alias].text, 512);
                        ruleLength = TOKEN_RULES[alias].length;
                    } else {
                        int savedIndent = pendingIndent;
                        int savedStarted = lineStarted;
                        boolean savedAtLineStart = atLineStart;
                        keepsIndent = (TOKEN_RULES[tokenType].flags & 0x800) != 0;
                        appendToken(TOKEN_RULES[tokenType].text, 512);
                        ruleLength = TOKEN_RULES[tokenType].length;
                        if (savedIndent > 0 && keepsIndent) {
                            pendingIndent = savedIndent + ruleLength;
                            lineStarted = savedStarted;
                            atLineStart = savedAtLineStart;
                        }
                    }
                    if (markBreak) {
                        outputStyles[outputLength - 1] |= 0x24;
                    }
                }
                int lineStart = lineLength;
                appendText(SPECIAL_RULES[subType].text, SPECIAL_RULES[subType].length);
                if (markBreak && ruleLength != 0 && lineStart + ruleLength - 1 < lineLength) {
                    lineStyles[lineStart + ruleLength - 1] |= 0x20;
                }
                blockStart[++nestingDepth] = lineLength;
                if (SPECIAL_RULES[subType].length == 0) {
                    optionBits |= blockFlags[nestingDepth - 1] & 0xc0;
                }
                blockFlags[nestingDepth] = optionBits;
                blockOptions[nestingDepth] = 0;
                if ((SPECIAL_RULES[subType].flags & 4) != 0) {
                    blockOptions[nestingDepth] = 8;
                }
                blockLevel[nestingDepth] = blockLevel[nestingDepth - 1]
                        + (!keepsIndent && (SPECIAL_RULES[subType].flags & 0x1000) != 0 ? 1 : 0);
                break;
            }
            case 0x0A000000:
            case 0x0B000000:
            case 0x0C000000:
            case 0x0D000000:
            case 0x19000000:
                if (emitting) {
                    if (optionBits == 0) {
                        flushLine();
                    }
                    int level = 0;
                    int target;
                    if (subType == 128) {
                        target = lineStartOffset + (kind == 0x0A000000 ? 0 : 3);
                    } else if (subType == 64) {
                        target = lineStartOffset + lineLength;
                    } else {
                        int remaining = tokenType + 1;
                        for (level = nestingDepth; level > 0 && ((blockFlags[level] & subType) == 0 || --remaining != 0); level--) {
                        }
                        if (level <= 0 || (blockOptions[level] & 8) != 0 && --level <= 0) {
                            break;
                        }
                        for (; blockStart[level] == blockStart[level - 1] && level < nestingDepth; level++) {
                        }
                        target = lineStartOffset + blockStart[level];
                        if (kind == 0x0A000000 || kind == 0x19000000) {
                            target -= 3;
                        }
                        if (kind == 0x0A000000 && (blockOptions[level] & 2) != 0) {
                            target -= 3;
                        }
                    }
                    if (kind == 0x0A000000 || kind == 0x0B000000) {
                        for (level = nestingDepth; lineStartOffset + blockStart[level] > target; level--) {
                            if ((blockFlags[level] & 0x20) != 0) {
                                int pos = lineStartOffset + blockStart[level];
                                if (lineBuffer[blockStart[level] - 2] == '6') {
                                    outputChars[pos] = CharTables.toAlternateForm(outputChars[pos]);
                                    outputChars[pos - 1] = 'F';
                                } else if (lineBuffer[blockStart[level] - 1] == '=') {
                                    outputChars[pos] = '@';
                                } else {
                                    outputChars[pos] = 'A';
                                    lineBuffer[blockStart[level] - 1] = '=';
                                }
                                outputChars[pos + 1] = CharTables.toAlternateForm(outputChars[pos + 1]);
                            }
                        }
                    }
                    if (kind != 0x0A000000 && kind != 0x19000000) {
                        if (kind == 0x0B000000) {
                            if (target > lineStartOffset + lineLength || target <= lineStartOffset) {
                                break;
                            }
                            if (outputChars[target] != '5' && outputChars[target] != '7' && outputChars[target] != '\u00c7') {
                                if (outputChars[target] == '\u00b0' || outputChars[target] == '\u00d0' || outputChars[target] == '\u00d2') {
                                    outputChars[target] = '\u00e1';
                                }
                            } else {
                                outputChars[target] = '\u00d4';
                            }
                            if (target + 1 < outputLength) {
                                outputChars[target + 1] = CharTables.toAlternateForm(outputChars[target + 1]);
                            }
                        }
                    } else {
                        if (target + 3 > lineStartOffset + lineLength) {
                            break;
                        }
                        if (outputChars[target + 1] == '\u00cf' || outputChars[target + 1] == '\u00b9') {
                            outputChars[target + 1] = '\u00c2';
                        }
                        outputChars[target + 2] = CharTables.toAlternateForm(outputChars[target + 2]);
                        outputChars[target + 3] = CharTables.toAlternateForm(outputChars[target + 3]);
                    }
                    if (kind != 0x0C000000 && kind != 0x19000000) {
                        if (kind == 0x0D000000) {
                            if ((blockOptions[level] & 2) != 0) {
                                target -= 3;
                            }
                            boolean opened = false;
                            if ((blockFlags[nestingDepth] & 0x40) != 0) {
                                blockFlags[nestingDepth] -= 64;
                                if (emitting) {
                                    appendToken(TOKEN_RULES[12].text, 512);
                                }
                                appendText(SPECIAL_RULES[3].text, SPECIAL_RULES[3].length);
                                opened = true;
                                blockOptions[nestingDepth] |= 2;
                                blockStart[nestingDepth] = lineLength;
                                blockLevel[nestingDepth]++;
                            }
                            if (target + 1 < outputLength && target > lineStartOffset) {
                                outputChars[target] = '\u00f7';
                                outputChars[target + 1] = CharTables.toAlternateForm(outputChars[target + 1]);
                                if (target == lineStartOffset + lineLength - 3) {
                                    outputStyles[target] |= 0x10;
                                }
                                int lineOffset = target - lineStartOffset;
                                if (lineOffset < lineLength) {
                                    lineBuffer[lineOffset - 1] = '6';
                                }
                                if (opened) {
                                    break;
                                }
                                int end = lineStartOffset + lineLength;
                                if (end - 2 <= lineStartOffset) {
                                    break;
                                }
                                if (outputChars[end] == '5') {
                                    outputChars[end] = '!';
                                } else if (outputChars[end] == '\u00ab') {
                                    outputChars[end] = '8';
                                } else {
                                    outputChars[end] = '\u00c3';
                                }
                                outputChars[end - 1] = CharTables.toAlternateForm(outputChars[end - 1]);
                                outputChars[end - 2] = CharTables.toAlternateForm(outputChars[end - 2]);
                            }
                        }
                        break;
                    }
                    if (kind == 0x19000000) {
                        target = lineStartOffset + lineLength;
                    }
                    boolean opened = false;
                    if ((blockFlags[nestingDepth] & 0x40) != 0) {
                        blockFlags[nestingDepth] -= 64;
                        if (emitting) {
                            appendToken(TOKEN_RULES[12].text, 512);
                        }
                        appendText(SPECIAL_RULES[3].text, SPECIAL_RULES[3].length);
                        blockOptions[nestingDepth] |= 2;
                        blockStart[nestingDepth] = lineLength;
                        opened = true;
                        target += 3;
                    }
                    if (target - 2 <= lineStartOffset) {
                        break;
                    }
                    if (opened) {
                        outputChars[target] = '8';
                    } else if (outputChars[target] == '5') {
                        outputChars[target] = '!';
                    } else if (outputChars[target] == '\u00ab') {
                        outputChars[target] = '8';
                    } else if (outputChars[target] == '\u00a7' || outputChars[target] == '4' || outputChars[target] == '\u00c0'
                            || outputChars[target] == '\u00c4') {
                        outputChars[target] = '\u00c3';
                    }
                    outputChars[target - 1] = CharTables.toAlternateForm(outputChars[target - 1]);
                    outputChars[target - 2] = CharTables.toAlternateForm(outputChars[target - 2]);
                    if (tokenType != 0 && target - 3 > lineStartOffset) {
                        outputChars[target - 3] = '\u00b3';
                    }
                }
                break;
            case 0x0E000000:
                if (preserveNewlines) {
                    int indentCols;
                    if (emitting) {
                        if (pendingIndent >= 0) {
                            int end;
                            for (end = outputLength - 1; end > 0 && (outputChars[end] == ' ' || outputChars[end] == '\t'); end--) {
                            }
                            outputLength = end + 1;
                            indentCols = tokenType;
                            for (int k = 0; k < indentCols; k++) {
                                appendToken("", 512);
                            }
                        } else {
                            int lineBegin;
                            for (lineBegin = outputLength - 1; lineBegin > 0 && outputChars[lineBegin] != '\n'; lineBegin--) {
                            }
                            if (lineBegin > 0 && outputChars[lineBegin] == '\n') {
                                lineBegin++;
                            }
                            int col = 0;
                            while (lineBegin < outputLength) {
                                if (outputChars[lineBegin++] == '\t') {
                                    col = (col / 3 + 1) * 3;
                                    continue;
                                }
                                col++;
                            }
                            indentCols = col - lineLength;
                        }
                    } else {
                        indentCols = 3;
                    }
                    if (indentCols < 0) {
                        indentCols = 0;
                    }
                    if (indentCols < tokenType) {
                        indentCols = tokenType;
                    }
                    if (indentCols > 18) {
                        indentCols = 18;
                    }
                    if (indentCols > 0) {
                        ensureBufferCapacity(indentCols);
                        for (int k = 0; k < indentCols; k++) {
                            lineBuffer[lineLength + k] = '\u00cf';
                            lineStyles[lineLength + k] = '\u0200';
                        }
                        lineLength += indentCols;
                        lineBuffer[lineLength] = 0;
                    }
                    blockStart[++nestingDepth] = lineLength;
                    blockFlags[nestingDepth] = 0;
                    blockOptions[nestingDepth] = 0;
                    blockLevel[nestingDepth] = blockLevel[nestingDepth - 1];
                }
                break;
            case 0x10000000:
            case 0x18000000:
                if (!emitting) {
                    break;
                }
                if (pendingIndent < 0) {
                    if (breakOnEmpty && kind == 0x10000000 && outputLength - lineStartOffset - 1 == lineLength
                            && (outputStyles[outputLength - 1] & 0x200) != 0) {
                        appendToken(STRINGS[29], 512);
                    }
                    break;
                }
                outputLength = lineStartOffset + pendingIndent;
                lineStarted = 1;
                lineEnded = 1;
                if (breakOnEmpty && kind == 0x10000000) {
                    appendToken(STRINGS[29], 512);
                }
                break;
            case 0x12000000:
                flushLine();
                break;
            case 0x13000000: {
                // replay the listed entries; only the first one is emitted
                int first = operand + 2;
                int end = first + tokenMarks[first];
                first++;
                boolean wasEmitting = emitting;
                for (int k = first; k < end; k++) {
                    int entry;
                    if ((entry = tokenMarks[k]) != 0) {
                        for (; entry != 0; entry = tokenMarks[entry + 1]) {
                            applyOperation(tokenMarks[entry], entry);
                        }
                    }
                    if (k == first) {
                        emitting = false;
                    }
                }
                emitting = wasEmitting;
                break;
            }
            case 0x14000000:
                if (alignIndent) {
                    flushLine();
                    break;
                }
                if (pendingIndent >= 0) {
                    outputLength = lineStartOffset + pendingIndent;
                    lineStarted = 1;
                    lineEnded = 1;
                }
                break;
            case 0x15000000:
            case 0x16000000: {
                if (kind == 0x16000000 && (blockOptions[nestingDepth] & 2) == 0 || lineLength < blockStart[nestingDepth]) {
                    break;
                }
                if ((outputStyles[lineStartOffset + lineLength] & 0x200) != 0) {
                    outputChars[lineStartOffset + lineLength] = CharTables.toUpperCase(outputChars[lineStartOffset + lineLength]);
                }
                lineLength -= 3;
                lineBuffer[lineLength] = 0;
                blockLevel[nestingDepth]--;
                if (kind != 0x16000000) {
                    break;
                }
                blockFlags[nestingDepth] |= 0x40;
                if (lineLength < 2) {
                    break;
                }
                int pos = lineStartOffset + lineLength;
                if ((outputChars[pos] & 0xff) == 189 && (outputChars[pos - 1] & 0xff) == 185
                        && (outputChars[pos - 2] & 0xff) == 194) {
                    outputChars[pos] = '6';
                    outputChars[pos - 2] = '\u00cf';
                    outputChars[pos - 1] = '\u00cf';
                }
                break;
            }
            case 0x17000000:
                blockFlags[nestingDepth] |= tokenType;
                blockFlags[nestingDepth] &= -1 - subType;
                break;
            case 0x1A000000:
                verbatimDepth++;
                break;
            case 0x1B000000:
                verbatimDepth--;
                break;
            case 0x1C000000:
                forcedIndentDepth++;
                break;
            case 0x1D000000:
                forcedIndentDepth--;
                break;
            case 0x1E000000:
                statsSuppressDepth++;
                break;
            case 0x1F000000:
                statsSuppressDepth--;
                break;
            case 0x21000000: {
                if (!emitting || (blockOptions[nestingDepth] & 2) == 0 || (blockFlags[nestingDepth] & 0x40) == 0) {
                    break;
                }
                if (pendingIndent < 0) {
                    if (outputLength - lineStartOffset - 1 == lineLength && (outputStyles[outputLength - 1] & 0x200) != 0) {
                        appendToken(STRINGS[29], 512);
                        if (breakOnEmpty) {
                            appendToken(STRINGS[29], 512);
                        }
                    }
                    break;
                }
                outputLength = lineStartOffset + pendingIndent;
                lineStarted = 1;
                lineEnded = 1;
                appendToken(STRINGS[29], 512);
                if (breakOnEmpty) {
                    appendToken(STRINGS[29], 512);
                }
                break;
            }
            case 0x22000000:
                if (emitting) {
                    outputStyles[lineStartOffset + lineLength] |= 0x10;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Formats the source with the given indent adjustment; on the first pass the
     * indent statistics may trigger a second pass with a detected indent width.
     */
    private InputBuffer formatWithIndent(CharsetDefaults defaults, char[] source, int length, int[] marks, int indentDelta, int leadingSpacesToSkip) {
        if (indentDelta == 0 && leadingSpacesToSkip == 0) {
            indentWidthCounts = new int[11];
            shiftedIndentWidthCounts = new int[11];
        } else {
            indentWidthCounts = null;
            shiftedIndentWidthCounts = null;
        }
        int tabWidth = 3 + indentDelta;
        preserveNewlines = defaults.isEnabled(3);
        boolean lineContinuation = LanguageRules.supportsLineContinuation(defaults.getLanguage());
        int baseIndent = LanguageRules.getBaseIndent(defaults.getLanguage());
        trimTrailingSpaces = defaults.isEnabled(0);
        compactWhitespace = defaults.isEnabled(1);
        breakOnEmpty = defaults.isEnabled(5);
        alignIndent = defaults.isEnabled(4) && LanguageRules.allowsLineBreaks(defaults.getLanguage());
        formatComments = defaults.isEnabled(2);
        sourceChars = source;
        sourceLength = length;
        tokenMarks = marks;
        lineBuffer = new char[INITIAL_BUFFER_SIZE];
        lineStyles = new char[INITIAL_BUFFER_SIZE];
        nestingDepth = 0;
        stackTop = 0;
        blockStart[0] = 0;
        blockFlags[0] = 0;
        blockOptions[0] = 0;
        lineStarted = 1;
        lineEnded = 0;
        pendingIndent = 1;
        atLineStart = true;
        lineBuffer[0] = 0;
        lineLength = 0;
        int flagIndex = 0;
        int lineCount = 0;
        int currentLineStart = 0;
        newlineCount = 0;
        int lines = 1;
        for (int k = 0; k < length; k++) {
            if (sourceChars[k] == '\n') {
                lines++;
            }
        }
        int[] lineStarts = new int[lines];
        byte[] lineFlags = new byte[lines * 3 / 2];
        emitting = true;
        lineStartOffset = -1;
        boolean continued = false;
        outputLength = 0;
        outputChars = new char[(length + 10) * 3 / 2];
        outputStyles = new char[outputChars.length];
        int verbatim = 0;
        int forced = 0;
        sourcePos = 0;
        while (sourcePos < length) {
            // statistics suppression entries are applied before the others
            int entry;
            if ((entry = tokenMarks[sourcePos]) != 0) {
                int op;
                for (; entry != 0 && ((op = tokenMarks[entry]) & 0x80000000) != 0; entry = tokenMarks[entry + 1]) {
                    if ((op & 0x7f000000) == 0x1E000000) {
                        applyOperation(op, entry);
                    }
                }
            }
            int next;
            if ((next = tokenMarks[sourcePos]) != 0) {
                int op;
                for (; next != 0 && ((op = tokenMarks[next]) & 0x80000000) != 0; next = tokenMarks[next + 1]) {
                    if ((op & 0x7f000000) != 0x1E000000) {
                        applyOperation(op, next);
                    }
                }
            }
            if (outputLength >= outputChars.length) {
                ensureOutputCapacity(outputLength + 1);
            }
            outputStyles[outputLength] = 0;
            outputChars[outputLength++] = sourceChars[sourcePos];
            lineStarted = 0;
            lineEnded = 0;
            boolean wasAtLineStart = atLineStart;
            if (sourceChars[sourcePos] != ' ') {
                atLineStart = false;
            }
            if (pendingIndent >= 0 && sourceChars[sourcePos] != ' ' && sourceChars[sourcePos] != '\t') {
                if (flagIndex >= lineFlags.length) {
                    byte[] grown = new byte[flagIndex * 3 / 2];
                    System.arraycopy(lineFlags, 0, grown, 0, lineFlags.length);
                    lineFlags = grown;
                }
                if (!continued && (verbatim <= 0 || forced > 0)) {
                    // re-indent the first character of the line
                    outputLength--;
                    int wordEnd = outputLength;
                    while (outputLength != 0 && (outputChars[outputLength - 1] == ' ' || outputChars[outputLength - 1] == '\t')) {
                        outputLength--;
                    }
                    int column = 1;
                    int indentEnd = outputLength;
                    if (leadingSpacesToSkip > 0) {
                        if (outputChars[indentEnd] == '\t') {
                            indentEnd++;
                        } else {
                            int indentWidth = wordEnd - outputLength;
                            if (!wasAtLineStart || indentWidth >= leadingSpacesToSkip) {
                                for (int k = 0; k < leadingSpacesToSkip; k++) {
                                    if (outputChars[indentEnd] == ' ') {
                                        indentEnd++;
                                    }
                                }
                            }
                        }
                    }
                    int padding = pendingIndent - baseIndent - 1;
                    if (indentDelta != 0 && wasAtLineStart && wordEnd - outputLength > 0) {
                        padding += blockLevel[nestingDepth] * indentDelta;
                        if (padding > wordEnd - outputLength) {
                            padding = wordEnd - outputLength;
                        }
                    }
                    if (padding < 0 && outputLength - padding >= outputChars.length) {
                        ensureOutputCapacity(outputLength - padding);
                    }
                    int fillers = baseIndent - (pendingIndent - 1);
                    for (; padding < 0 && fillers > 0; padding++, fillers--) {
                        outputStyles[outputLength] = '\u0200';
                        outputChars[outputLength++] = '\u00cf';
                    }
                    for (; padding < 0; padding++) {
                        outputStyles[outputLength] = 0;
                        outputChars[outputLength++] = ' ';
                    }
                    int copyFrom = sourcePos - (wordEnd - indentEnd);
                    if (copyFrom < sourcePos && sourceChars[copyFrom] == '\t') {
                        column = 3;
                    }
                    for (int k = 0; k < padding && copyFrom < sourcePos; k++) {
                        if (k + 1 >= column) {
                            copyFrom++;
                            if (copyFrom < sourcePos && sourceChars[copyFrom] == '\t') {
                                column = (column / tabWidth + 1) * tabWidth;
                            } else {
                                column++;
                            }
                        }
                    }
                    if (outputLength + Math.max(sourcePos - copyFrom, 0) >= outputChars.length) {
                        ensureOutputCapacity(outputLength + Math.max(sourcePos - copyFrom, 0) + 1);
                    }
                    while (copyFrom < sourcePos) {
                        outputStyles[outputLength] = 0;
                        outputChars[outputLength++] = sourceChars[copyFrom++];
                    }
                    outputStyles[outputLength] = 0;
                    outputChars[outputLength++] = sourceChars[sourcePos];
                    if (forced > 0) {
                        lineFlags[flagIndex] |= 1;
                        lineFlags[flagIndex] |= 2;
                    }
                } else {
                    if (pendingIndent <= baseIndent) {
                        int fill = baseIndent - pendingIndent + 1;
                        if (outputLength + fill >= outputChars.length) {
                            ensureOutputCapacity(outputLength + fill);
                        }
                        outputLength--;
                        int wordEnd = outputLength;
                        while (outputLength != 0 && (outputChars[outputLength - 1] == ' ' || outputChars[outputLength - 1] == '\t')) {
                            outputLength--;
                        }
                        int copyFrom = sourcePos - (wordEnd - outputLength);
                        for (int k = 0; k < fill; k++) {
                            outputStyles[outputLength] = '\u0200';
                            outputChars[outputLength++] = '\u00cf';
                        }
                        while (copyFrom < sourcePos) {
                            outputStyles[outputLength] = 0;
                            outputChars[outputLength++] = sourceChars[copyFrom++];
                        }
                        outputStyles[outputLength] = 0;
                        outputChars[outputLength++] = sourceChars[sourcePos];
                    }
                    lineFlags[flagIndex] |= 1;
                }
                pendingIndent = -1;
            }
            if (sourceChars[sourcePos] == '\n') {
                verbatim = verbatimDepth;
                forced = forcedIndentDepth;
                lineStarts[lineCount++] = currentLineStart;
                flagIndex += newlineCount + 1;
                newlineCount = 0;
                continued = lineContinuation && sourcePos != 0 && sourceChars[sourcePos - 1] == '\\';
                lineStartOffset = outputLength - 1;
                appendChars(lineBuffer, lineStyles, lineLength);
                lineStarted = 1;
                lineEnded = 1;
                pendingIndent = lineLength + 1;
                atLineStart = true;
            }
            currentLineStart = flagIndex + newlineCount;
            for (; next != 0; next = tokenMarks[next + 1]) {
                applyOperation(tokenMarks[next], next);
            }
            sourcePos++;
        }
        if (!continued) {
            while (outputLength > 0 && (outputChars[outputLength - 1] == ' ' || outputChars[outputLength - 1] == '\t')) {
                outputLength--;
            }
        }
        if (baseIndent > 0 && (outputLength == 0 || lineStarted > 0) && outputLength - lineStartOffset <= baseIndent) {
            if (outputLength + baseIndent - (outputLength - lineStartOffset) + 1 >= outputChars.length) {
                ensureOutputCapacity(outputLength + baseIndent - (outputLength - lineStartOffset) + 1);
            }
            while (outputLength - lineStartOffset <= baseIndent) {
                outputStyles[outputLength] = '\u0200';
                outputChars[outputLength++] = '\u00cf';
            }
        }
        appendChar('\0');
        lineStarts[lineCount] = flagIndex;
        lineBuffer = null;
        sourceChars = null;
        InputBuffer result = new InputBuffer();
        result.chars = outputChars;
        outputChars = null;
        result.styles = outputStyles;
        outputStyles = null;
        result.lastIndex = outputLength - 1;
        result.lineStarts = lineStarts;
        if (flagIndex + newlineCount >= lineFlags.length) {
            byte[] grown = new byte[flagIndex + newlineCount + 1];
            System.arraycopy(lineFlags, 0, grown, 0, lineFlags.length);
            lineFlags = grown;
        }
        result.lineFlags = lineFlags;
        if (indentWidthCounts != null) {
            int total = 0;
            int[] counts = indentWidthCounts;
            for (int value : counts) {
                total += value;
            }
            int bestWidth = 0;
            for (int k = 1; k < indentWidthCounts.length - 1; k++) {
                if (indentWidthCounts[k] > total * 0.85) {
                    bestWidth = k;
                    break;
                }
            }
            int shiftedTotal = 0;
            for (int k = 0; k < indentWidthCounts.length; k++) {
                shiftedTotal += shiftedIndentWidthCounts[k];
            }
            int bestShifted = 0;
            for (int k = 1; k < shiftedIndentWidthCounts.length - 1; k++) {
                if (shiftedIndentWidthCounts[k] > shiftedTotal * 0.75) {
                    bestShifted = k;
                    break;
                }
            }
            if (bestWidth > 0 && bestWidth != 3) {
                return formatWithIndent(defaults, source, length, marks, bestWidth - 3, 0);
            }
            if (bestShifted > 0 && bestWidth != 3) {
                return formatWithIndent(defaults, source, length, marks, bestShifted - 3, bestShifted);
            }
            return result;
        }
        return result;
    }

    /** Appends a single character to the output. */
    private void appendChar(char c) {
        if (outputLength >= outputChars.length) {
            ensureOutputCapacity(outputLength + 1);
        }
        outputStyles[outputLength] = 0;
        outputChars[outputLength++] = c;
        if (c == '\n') {
            newlineCount++;
        }
        lineStarted = 0;
        lineEnded = 0;
    }

    /** Appends a string with the given style bits to the output. */
    private void appendToken(String text, int style) {
        if (emitting && !text.isEmpty()) {
            int length = text.length();
            if (outputLength + length >= outputChars.length) {
                ensureOutputCapacity(outputLength + length);
            }
            text.getChars(0, length, scratch, 0);
            Arrays.fill(outputStyles, outputLength, outputLength + length, (char) style);
            for (int k = 0; k < length; k++) {
                outputChars[outputLength++] = scratch[k];
                if (scratch[k] == '\n') {
                    newlineCount++;
                }
            }
            lineStarted = 0;
            pendingIndent = -1;
            atLineStart = false;
            if ((style & 0x203) != 512) {
                lineEnded = 0;
            }
        }
    }

    /** Appends {@code count} characters with their style bits to the output. */
    private void appendChars(char[] chars, char[] styles, int count) {
        if (emitting && count > 0) {
            if (outputLength + count >= outputChars.length) {
                ensureOutputCapacity(outputLength + count);
            }
            for (int k = 0; k < count; k++) {
                outputStyles[outputLength] = styles[k];
                if ((styles[k] & 0x203) != 512) {
                    lineEnded = 0;
                }
                outputChars[outputLength++] = chars[k];
                if (chars[k] == '\n') {
                    newlineCount++;
                }
            }
            lineStarted = 0;
            pendingIndent = -1;
            atLineStart = false;
        }
    }

    /**
     * Copies the rest of the current source line to the output as long as only
     * line-reset operations are attached to its characters.
     */
    private void copyTrailingSource() {
        if (!emitting) {
            return;
        }
        while (sourceChars[sourcePos + 1] != '\n' && sourceChars[sourcePos + 1] != '\0') {
            for (int entry = tokenMarks[sourcePos + 1]; entry != 0; entry = tokenMarks[entry + 1]) {
                int kind = tokenMarks[entry] & 0x7f000000;
                if (kind != 0x10000000 && kind != 0x18000000) {
                    return;
                }
            }
            appendChar(sourceChars[sourcePos + 1]);
            sourcePos++;
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3b;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 123;
                    break;
                case 4:
                    mask = 10;
                    break;
                case 5:
                    mask = 7;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
