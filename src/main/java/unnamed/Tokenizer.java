package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;

public class Tokenizer implements TokenizerBase, Scanner {

    private static final int FLAG_COMMENT = 0x01;
    private static final int FLAG_STRING = 0x02;
    private static final int FLAG_TEMPLATE = 0x04;

    private static final CharType[] charKinds;
    private static final TextPattern[] keywordTable;
    private static final boolean[] tokenHasValue;
    private static final TextPattern letKeyword;
    private static final TextPattern yieldKeyword;
    private static final int MIN_KEYWORD_LENGTH = 2;
    private static final int MAX_KEYWORD_LENGTH = 12;
    private static final int NO_TOKEN = -1;
    private static final boolean[] isEscapeChar;
    private static final boolean[] isTemplateEscape;

    private int status;
    private char[] textBuf;
    private int textLength;
    private boolean strictMode;
    private char[] source;
    private int sourceEnd;
    private boolean inComment;
    private boolean inTemplate;
    private boolean pendingTemplateEnd;
    private String sourceName;
    private String errorMessage;
    private int cursor;
    private int curChar;
    private int nextChar;
    private int curPos;
    private int lineCount;
    private int prevPos;
    private int backslashRun;
    private Dialect mode;
    private TextSource2 context;
    private boolean allowLet;
    private boolean allowYield;
    private boolean allowExtraOps;
    private boolean singleLine;
    private boolean useRawText;
    private int braceDepth;

    public Tokenizer() {
        textBuf = new char[100];
    }

    public static String unescape(char[] src, int start, int end) {

        int escapeCount = 0;
        char[] result = new char[end - start + 1];
        int writePos = 0;
        char hexChar;

        for (int i = start; i <= end; i++) {
            if (src[i] != '\\') {
                escapeCount = 0;
                result[writePos++] = src[i];
                continue;
            }

            escapeCount++;
            if ((escapeCount & 1) != 0 && i + 1 <= end && src[i + 1] == 'u') {
                escapeCount = 0;
                do {
                    i++;
                } while (src[i] == 'u' && i <= end);

                hexChar = 0;
                for (int j = 0; j < 4 && i <= end; j++) {
                    byte digit = FileNames.hexDigitValue(src[i++]);
                    if (digit < 0) break;
                    hexChar = (char) (hexChar << 4);
                    hexChar += digit;
                }
                i--;
                result[writePos++] = hexChar;
            } else {
                result[writePos++] = '\\';
            }
        }
        return new String(result, 0, writePos);
    }

    public static String parseDottedName(char[] source, int start) {

        Tokenizer s = new Tokenizer();
        s.reset(null, source, start, "", Dialect.CSD);
        Position pos = new Position();

        int token;
        do {
            token = s.nextToken(pos);
        } while (token != 0 && token != 289 && token != 341);

        if (token != 289) {
            s.takeError();
            return null;
        }

        StringBuilder sb = new StringBuilder();

        while ((token = s.nextToken(pos)) == 308) {
            sb.append(new String(source, pos.start, pos.end - pos.start + 1));
            token = s.nextToken(pos);
            if (token != 46) break;
            sb.append('.');
        }

        s.takeError();
        if (token == 341) return null;
        return sb.toString();
    }

    @Override
    public LexState scan(TextSource2 context, char[] lineText, char[] out, int from, int to, LexState prevTag, LexState altContext, ErrorListener editOut) {

        mode = Dialect.CSD;
        strictMode = true;
        this.context = context;
        allowLet = context.hasPart(55);
        allowYield = context.hasPart(56);
        allowExtraOps = context.hasPart(57);

        ArrayDeque<Boolean> stack;
        if (prevTag instanceof BoolDequeTag) {
            stack = new ArrayDeque<>(((BoolDequeTag) prevTag).flags);
        } else {
            stack = new ArrayDeque<>();
        }

        inComment = (prevTag.getBits() & FLAG_COMMENT) != 0;
        inTemplate = (prevTag.getBits() & FLAG_STRING) != 0;
        pendingTemplateEnd = (prevTag.getBits() & FLAG_TEMPLATE) != 0;
        boolean resumedComment = inComment;
        boolean resumedTemplate = inTemplate;

        source = lineText;
        sourceEnd = to;
        braceDepth = 0;
        backslashRun = 0;

        int firstChanged = -1;
        cursor = from;
        while (cursor < sourceEnd) {
            if ((out[cursor] & 0x200) == 0) break;
            cursor++;
        }

        advance();
        int pos = curPos;
        Position save = new Position();
        int tokenEnd;

        while ((tokenEnd = scanToken(save, stack)) != 0) {
            for (; pos < save.start; pos++) {
                int bits = out[pos];
                if ((bits & 0x300) != 0) continue;
                out[pos] = (char) (out[pos] & 0xff00);
                if (firstChanged < 0 && ((out[pos] & 63) != (bits & 63))) {
                    firstChanged = pos;
                }
            }

            int cls = switch (tokenEnd) {
                case 40, 41 -> 14;
                case 91, 93 -> 15;
                case 123, 125 -> 13;
                case 308 -> 6;
                case 309 -> 4;
                case 312 -> 1;
                case 342 -> 2;
                case 343 -> 3;
                case 344 -> 5;
                default -> 0;
            };

            pos = save.start;
            while (pos <= save.end) {
                int bits = out[pos];
                if ((bits & 0x300) == 0) {
                    out[pos] = (char) (out[pos] & 0xff00);
                    out[pos] |= (char) cls;
                    if (firstChanged < 0 && ((out[pos] & 63) != (bits & 63))) {
                        firstChanged = pos;
                    }
                }
                pos++;
            }

            if (!inComment && !inTemplate) {
                out[save.end] |= 0x80;
            }
            if (resumedComment || resumedTemplate) {
                resumedComment = false;
                resumedTemplate = false;
                continue;
            }
            out[save.start] |= 0x40;
        }

        while (pos < to) {
            int bits = out[pos];
            if ((bits & 0x300) == 0) {
                out[pos] = (char) (out[pos] & 0xff00);
                if (firstChanged < 0 && ((out[pos] & 63) != (bits & 63))) {
                    firstChanged = pos;
                }
            }
            pos++;
        }

        source = null;
        if (editOut != null) {
            editOut.setIndex(firstChanged);
        }

        int bits = 0;
        if (inComment) bits |= FLAG_COMMENT;
        else if (inTemplate) bits |= FLAG_STRING;
        else if (pendingTemplateEnd) bits |= FLAG_TEMPLATE;

        return !stack.isEmpty() ? new BoolDequeTag(bits, stack) : LexState.of(bits);
    }

    public String takeError() {
        source = null;
        String result = errorMessage;
        errorMessage = null;
        return result;
    }

    @Override
    public int getState() {
        return status;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public String getTokenText() {
        return new String(textBuf, 0, textLength);
    }

    public int findLine(int position) {
        return CaretFormatter.countLines(position, source, sourceEnd);
    }

    @Override
    public void reset(TextSource2 context, char[] source, int limit, String name, Dialect mode) {
        errorMessage = null;
        status = 0;
        sourceName = name;
        strictMode = false;

        sourceEnd = limit;
        cursor = 0;
        backslashRun = 0;
        this.mode = mode;
        this.context = context;

        allowLet = context != null && context.hasPart(55);
        allowYield = context != null && context.hasPart(56);
        allowExtraOps = context != null && context.hasPart(57);

        this.source = source;
        textLength = 0;
        singleLine = false;
        braceDepth = 0;
        advance();
    }

    public boolean isInComment() {
        return inComment;
    }

    public boolean isInTemplate() {
        return inTemplate;
    }

    @Override
    public int nextToken(Position position) {
        return scanToken(position, null);
    }

    public int scanToken(Position position, Deque<Boolean> templateStack) {

        int token = NO_TOKEN;
        int tokenStart = 0;
        int fromLine = 0;

        while (token == NO_TOKEN) {
            tokenStart = curPos;
            fromLine = lineCount;

            if (strictMode && pendingTemplateEnd) {
                pendingTemplateEnd = false;
                if (nextChar == -1) {
                    token = 0;
                } else {
                    token = 312;
                    scanStringBody(templateStack);
                    if (nextChar == '"') {
                        advance();
                    }
                }
                break;
            } else if (strictMode && inTemplate) {
                if (nextChar == -1) {
                    token = 0;
                } else {
                    token = 312;
                    if (scanTemplateBody(templateStack) || nextChar == '"') {
                        inTemplate = false;
                    }
                    if (nextChar == '"') {
                        advance();
                    }
                }
                break;
            }

            advance();
            if (curChar == -1) {
                token = 0;
                break;
            }

            if (strictMode && inComment) {
                token = 343;
                while (true) {
                    if (curChar == -1) break;
                    if (curChar == '*' && nextChar == '/') {
                        inComment = false;
                        advance();
                        break;
                    }
                    advance();
                }
                break;
            }

            int cp = curChar;
            if (curChar >= 55296 && curChar <= 56319) {
                cp = Character.toCodePoint((char) curChar, (char) nextChar);
            }

            if (Character.isJavaIdentifierStart(cp)) {
                token = 308;
                int bufPos = 0;
                textBuf[bufPos++] = (char) curChar;

                if (curChar != cp) {
                    advance();
                    textBuf[bufPos++] = (char) curChar;
                }

                while (nextChar != -1) {
                    cp = nextChar;
                    if (nextChar >= 55296 && nextChar <= 56319) {
                        advance();
                        cp = Character.toCodePoint((char) curChar, (char) nextChar);
                    }
                    if (!Character.isJavaIdentifierPart(cp)) break;

                    if (bufPos + 1 >= textBuf.length) {
                        char[] newBuf = new char[textBuf.length * 2];
                        System.arraycopy(textBuf, 0, newBuf, 0, textBuf.length);
                        textBuf = newBuf;
                    }

                    if (nextChar != cp) {
                        textBuf[bufPos++] = (char) curChar;
                    }
                    textBuf[bufPos++] = (char) nextChar;
                    advance();
                }

                textLength = bufPos;
                if (textLength >= MIN_KEYWORD_LENGTH && textLength <= MAX_KEYWORD_LENGTH) {
                    int hash = textBuf[0] * 31 + (textLength * 7) + (textBuf[1] << 2);
                    int bucket = hash & 127;

                    if ((keywordTable[bucket] != null) && (keywordTable[bucket].matches(textBuf, textLength))) {
                        token = keywordTable[bucket].getFlags();
                    }

                    if (token == 308) {
                        if (bucket == 15 && allowYield && yieldKeyword.matches(textBuf, textLength)) {
                            token = yieldKeyword.getFlags();
                        } else if (bucket == 53 && allowLet && letKeyword.matches(textBuf, textLength)) {
                            token = letKeyword.getFlags();
                        }
                    }

                    if (strictMode && token != 308) {
                        token = 342;
                    }

                    if (token == 272 && mode == Dialect.CSD) {
                        int savedCursor = cursor;
                        int savedPos = curPos;
                        int savedPrev = prevPos;
                        int savedChar = nextChar;

                        while (nextChar == 32 || nextChar == 9) advance();
                        if (nextChar == 105) {
                            advance();
                            if (nextChar == 102) {
                                advance();
                                if ((nextChar & 0xFFFF) == nextChar) {
                                    if (!Character.isJavaIdentifierPart((char) nextChar)) {
                                        token = 340;
                                    }
                                }
                            }
                        }

                        if (token != 340) {
                            cursor = savedCursor;
                            curPos = savedPos;
                            prevPos = savedPrev;
                            nextChar = savedChar;
                        }
                    }
                }
            } else if (CharClass.isDigit(curChar) || (curChar == '.' && CharClass.isDigit(nextChar))) {
                int tokenBegin = prevPos;
                token = 309;

                if (curChar == '0' && (nextChar == -1 || nextChar == 120 || nextChar == 88 || nextChar == 98 || nextChar == 66)) {
                    if (nextChar == 120 || nextChar == 88) {
                        advance();
                        if (nextChar == '_') {
                            reportError(messages[6], curPos, curPos, false);
                        }
                        while (CharClass.isHexDigit(nextChar) || nextChar == '_') {
                            advance();
                        }

                        boolean isFloat = false;
                        if (nextChar == '.') {
                            isFloat = true;
                            advance();
                            if (nextChar == '_') {
                                reportError(messages[6], curPos, curPos, false);
                            }
                            while (CharClass.isHexDigit(nextChar) || nextChar == '_') {
                                advance();
                            }
                        }

                        if (nextChar == 112 || nextChar == 80) {
                            advance();
                            if (nextChar == '+' || nextChar == '-') {
                                advance();
                            }
                            if (nextChar == '_') {
                                reportError(messages[6], curPos, curPos, false);
                            }
                            while (CharClass.isDigit(nextChar) || nextChar == '_') {
                                advance();
                            }
                        } else if (isFloat) {
                            reportError(messages[66], tokenBegin, curPos - 1, false);
                        }

                        if (curChar == '_') {
                            reportError(messages[6], prevPos, curPos - 1, false);
                        }
                        if (nextChar == 102 || nextChar == 70 || nextChar == 100 || nextChar == 68) {
                            advance();
                        }
                    } else if (nextChar == 98 || nextChar == 66) {
                        advance();
                        if (nextChar == '_') {
                            reportError(messages[6], curPos, curPos, false);
                        }
                        while (nextChar == '0' || nextChar == '1' || nextChar == '_') {
                            advance();
                        }
                        if (curChar == '_') {
                            reportError(messages[6], prevPos, curPos - 1, false);
                        }
                    }

                    if (nextChar == 108 || nextChar == 76) {
                        advance();
                    }
                } else {
                    boolean hasDot = curChar == '.';
                    while (CharClass.isDigit(nextChar) || nextChar == '_') {
                        advance();
                    }

                    if (!hasDot) {
                        hasDot = nextChar == '.';
                        if (hasDot) {
                            advance();
                            if (nextChar == '_') {
                                reportError(messages[51], curPos, curPos, false);
                            }
                            while (CharClass.isDigit(nextChar) || nextChar == '_') {
                                advance();
                            }
                        }
                    }

                    if (curChar == '_') {
                        reportError(messages[6], prevPos, curPos - 1, false);
                    }

                    if (nextChar == 101 || nextChar == 69) {
                        advance();
                        if (nextChar == '+' || nextChar == '-') {
                            advance();
                        }
                        if (nextChar == '_') {
                            reportError(messages[6], curPos, curPos, false);
                        }

                        int exponentDigits = 0;
                        while (CharClass.isDigit(nextChar) || nextChar == '_') {
                            advance();
                            exponentDigits++;
                        }
                        if (exponentDigits == 0) {
                            reportError(messages[35], tokenBegin, curPos, false);
                        }
                        if (curChar == '_') {
                            reportError(messages[6], prevPos, curPos - 1, false);
                        }

                        if (nextChar == 102 || nextChar == 70 || nextChar == 100 || nextChar == 68) {
                            advance();
                        }
                    } else if ((!hasDot && (nextChar == 108 || nextChar == 76)) || nextChar == 102 || nextChar == 70 || nextChar == 100 || nextChar == 68) {
                        advance();
                    }
                }
            } else {
                switch (curChar) {
                    case -1:
                        token = 0;
                        break;

                    case '\n':
                        if (mode == Dialect.CPG) {
                            LayoutSolver.markSeparator(tokenStart);
                        }
                        break;

                    case '!':
                        token = strictMode ? 344 : 33;
                        if (nextChar == '=') {
                            if (!strictMode) {
                                token = 323;
                            }
                            advance();
                        }
                        break;

                    case '"':
                        token = 312;
                        boolean simple = scanStringBody(templateStack);

                        if (nextChar == '"') {
                            advance();
                            if (nextChar == '"' && simple) {
                                advance();
                                if (nextChar == '\r') advance();
                                if (nextChar == '\n' || (nextChar == -1 && strictMode)) {
                                    if (mode == Dialect.CPG) {
                                        LayoutSolver.markSeparator(curPos);
                                    }
                                    advance();

                                    boolean terminated = scanTemplateBody(templateStack);
                                    if (nextChar == '"') {
                                        advance();
                                    } else {
                                        if (!strictMode) {
                                            token = 341;
                                        }
                                        if ((strictMode && !terminated) || mode == Dialect.EVAL) {
                                            inTemplate = true;
                                        }
                                    }
                                } else {
                                    token = 341;
                                    reportError(messages[27], curPos, curPos, false);
                                }
                            }
                        } else if (!strictMode) {
                            token = 341;
                            reportError(messages[69], tokenStart, tokenStart, false);
                        }
                        break;

                    case '%':
                        token = strictMode ? 344 : 37;
                        if (nextChar == '=') {
                            if (!strictMode) {
                                token = 328;
                            }
                            advance();
                        }
                        break;

                    case '&':
                        token = strictMode ? 344 : 38;
                        if (nextChar == '=') {
                            if (!strictMode) {
                                token = 334;
                            }
                            advance();
                        } else if (nextChar == '&') {
                            if (!strictMode) {
                                token = 324;
                            }
                            advance();
                        }
                        break;

                    case '\'':
                        if (nextChar == '\'' || nextChar == '\\' || nextChar == '\n' || nextChar == '\r') {
                            if (nextChar == '\\') {
                                advance();
                                if (mode == Dialect.EVAL && nextChar >= 0 && nextChar < 256 && !isEscapeChar[nextChar]) {
                                    reportError(messages[44], curPos, curPos + 1, false);
                                }

                                int firstCode = nextChar;
                                if (nextChar != -1) {
                                    advance();
                                }

                                int codeLen = 1;
                                boolean multiChar = false;

                                while (nextChar != -1 && nextChar != '\'' && nextChar != '\n' && nextChar != '\r') {
                                    codeLen++;
                                    if (nextChar < 48 || nextChar > 55) {
                                        multiChar = true;
                                    }
                                    advance();
                                }

                                if (nextChar == '\'') {
                                    token = strictMode ? 312 : 311;
                                    advance();
                                } else {
                                    token = 341;
                                    reportError(messages[67], tokenStart, tokenStart, false);
                                }

                                if (mode == Dialect.EVAL) {
                                    if (firstCode >= 48 && firstCode <= 55) {
                                        if (multiChar) {
                                            token = 341;
                                            reportError(messages[67], tokenStart, tokenStart, false);
                                        } else if (codeLen > 3) {
                                            token = 341;
                                            reportError(messages[67], tokenStart, tokenStart, false);
                                        } else if (codeLen == 3 && firstCode > 51) {
                                            token = 341;
                                            reportError(messages[67], tokenStart, tokenStart, false);
                                        }
                                    } else if (codeLen > 1) {
                                        token = 341;
                                        reportError(messages[67], tokenStart, tokenStart, false);
                                    }
                                }
                            } else {
                                token = 341;
                                reportError(messages[67], tokenStart, tokenStart, false);
                            }
                        } else {
                            advance();
                            token = strictMode ? 312 : 311;
                            if (nextChar == '\'') {
                                advance();
                            } else {
                                token = 341;
                                reportError(messages[28], tokenStart, tokenStart, false);
                            }
                        }
                        break;

                    case '*':
                        token = strictMode ? 344 : 42;
                        if (nextChar == '=') {
                            if (!strictMode) {
                                token = 326;
                            }
                            advance();
                        }
                        break;

                    case '+':
                        token = strictMode ? 344 : 43;
                        if (nextChar == '=') {
                            if (!strictMode) {
                                token = 329;
                            }
                            advance();
                        } else if (nextChar == '+') {
                            if (!strictMode) {
                                token = 315;
                            }
                            advance();
                        }
                        break;

                    case '-':
                        token = strictMode ? 344 : 45;
                        if (nextChar == '=') {
                            if (!strictMode) {
                                token = 330;
                            }
                            advance();
                        } else if (nextChar == '-') {
                            if (!strictMode) {
                                token = 316;
                            }
                            advance();
                        } else if (allowExtraOps && nextChar == '>') {
                            if (!strictMode) {
                                token = 339;
                            }
                            advance();
                        }
                        break;

                    case '.':
                        token = 46;
                        if (nextChar == '.') {
                            advance();
                            if (nextChar == '.') {
                                token = strictMode ? 344 : 337;
                                advance();
                            } else {
                                reportError(messages[21], tokenStart, curPos - 1, false);
                            }
                        }
                        break;

                    case '/':
                        if (nextChar == '*') {
                            if (strictMode || mode == Dialect.COMP) {
                                token = 343;
                            }

                            advance();

                            boolean closed = false;
                            boolean first = true;

                            while (nextChar != -1) {
                                if (curChar == '*' && nextChar == '/' && !first) {
                                    closed = true;
                                    break;
                                }

                                if (nextChar == '\n') {
                                    if (mode == Dialect.CPG) {
                                        LayoutSolver.markSeparator(curPos);
                                    }
                                    do {
                                        advance();
                                    } while (nextChar == 32 || nextChar == 9);
                                } else {
                                    advance();
                                }

                                first = false;
                            }

                            if (closed) {
                                if (mode == Dialect.CPG) {
                                    LayoutSolver.markRange(tokenStart, curPos);
                                }
                                advance();
                            } else {
                                if (mode == Dialect.EVAL) {
                                    inComment = true;
                                    token = 341;
                                } else if (strictMode) {
                                    inComment = true;
                                } else {
                                    token = 341;
                                    reportError(messages[63], tokenStart, tokenStart, false);
                                }
                            }

                            break;
                        }

                        if (nextChar == '/') {
                            if (strictMode || mode == Dialect.COMP) {
                                token = 343;
                            }

                            while ((nextChar != -1) && (nextChar != '\n') && (nextChar != '\r')) {
                                advance();
                            }

                            if (mode == Dialect.CPG) {
                                LayoutSolver.markRange(tokenStart, curPos - 1);
                            }
                        } else if (nextChar == '=') {
                            token = strictMode ? 344 : 327;
                            advance();
                        } else {
                            token = strictMode ? 344 : 47;
                        }
                        break;

                    case ':':
                        token = strictMode ? 344 : 58;
                        if (allowExtraOps && nextChar == ':') {
                            if (!strictMode) {
                                token = 338;
                            }
                            advance();
                        }
                        break;

                    case '<':
                        token = strictMode ? 344 : 60;
                        if (nextChar == '=') {
                            if (!strictMode) {
                                token = 320;
                            }
                            advance();
                        } else if (nextChar == '<') {
                            if (!strictMode) {
                                token = 317;
                            }
                            advance();
                            if (nextChar == '=') {
                                if (!strictMode) {
                                    token = 331;
                                }
                                advance();
                            }
                        }
                        break;

                    case '=':
                        token = strictMode ? 344 : 61;
                        if (nextChar == '=') {
                            if (!strictMode) {
                                token = 322;
                            }
                            advance();
                        }
                        break;

                    case '>':
                        token = strictMode ? 344 : 62;
                        if (nextChar == '=') {
                            if (!strictMode) {
                                token = 321;
                            }
                            advance();
                        } else if (nextChar == '>') {
                            if (!strictMode) {
                                token = 318;
                            }
                            advance();
                            if (nextChar == '=') {
                                if (!strictMode) {
                                    token = 332;
                                }
                                advance();
                            } else if (nextChar == '>') {
                                if (!strictMode) {
                                    token = 319;
                                }
                                advance();
                                if (nextChar == '=') {
                                    if (!strictMode) {
                                        token = 333;
                                    }
                                    advance();
                                }
                            }
                        }
                        break;

                    case '@':
                        token = strictMode ? 344 : 64;
                        break;

                    case '^':
                        token = strictMode ? 344 : 94;
                        if (nextChar == '=') {
                            if (!strictMode) {
                                token = 335;
                            }
                            advance();
                        }
                        break;

                    case '|':
                        token = strictMode ? 344 : 124;
                        if (nextChar == '=') {
                            if (!strictMode) {
                                token = 336;
                            }
                            advance();
                        } else if (nextChar == '|') {
                            if (!strictMode) {
                                token = 325;
                            }
                            advance();
                        }
                        break;

                    default:
                        if (curChar == '`') {
                            if (strictMode || mode == Dialect.EVAL || mode == Dialect.INFO3) {
                                token = (mode == Dialect.EVAL || mode == Dialect.INFO3) ? 314 : 308;

                                while (nextChar != -1 && nextChar != '`') {
                                    advance();
                                }

                                if (nextChar == '`') {
                                    advance();
                                } else {
                                    token = 341;
                                    reportError(messages[45], tokenStart, tokenStart, false);
                                }
                            }
                            break;
                        }

                        if (strictMode && curChar == '}' && !templateStack.isEmpty()) {
                            token = '}';
                            if (templateStack.pop() == Boolean.TRUE) {
                                inTemplate = true;
                            } else {
                                pendingTemplateEnd = true;
                            }
                        } else if (((curChar & 255) == curChar) && (charKinds[curChar] != CharType.N)) {
                            token = (strictMode && ((curChar & 255) == curChar) && (charKinds[curChar] == CharType.O)) ? 344 : curChar;
                        }
                        break;
                }
            }

            if ((mode == Dialect.INFO) || (mode == Dialect.INFO2)) {
                int skipDepth = (mode == Dialect.INFO) ? 0 : 1;
                int currentDepth = braceDepth;

                if (token == 123) {
                    braceDepth++;
                } else if (token == 125) {
                    braceDepth--;
                    currentDepth--;
                }

                if ((currentDepth > skipDepth) && (token != 0)) {
                    token = NO_TOKEN;
                }
            }
        }

        position.start = tokenStart;
        position.end = curPos - 1;
        position.line = fromLine;

        if ((mode == Dialect.CPG) && (token != 0)) {
            LayoutSolver.setValue(tokenStart, curPos - 1, (short) token);
        }

        return token;
    }

    private boolean scanStringBody(Deque<? super Boolean> templateStack) {

        boolean termination = true;

        while (true) {
            if ((nextChar == '"') || (nextChar == '\n') || (nextChar == '\r') || (nextChar == -1)) {
                return termination;
            }

            termination = false;

            if (nextChar == '\\') {
                advance();
                if (nextChar == '{') {
                    if (strictMode) {
                        templateStack.push(Boolean.FALSE);
                        return false;
                    }

                    // the embedded expression is parsed by a nested compiler, which reports where it stopped
                    Compiler c = new Compiler(context, source, sourceEnd, sourceName, mode);
                    Tokenizer s = (Tokenizer) c.getTokenizer();
                    s.cursor = prevPos;
                    s.advance();

                    int[] endCursor = new int[1];
                    try {
                        c.parse(endCursor);
                    } catch (ParseException e) {
                        if (errorMessage == null) {
                            errorMessage = s.errorMessage;
                        }
                        return termination;
                    }

                    cursor = endCursor[0];
                    advance();
                } else if ((mode == Dialect.EVAL) && (nextChar >= 0) && (nextChar < 256) && !isEscapeChar[nextChar]) {
                    reportError(messages[52], curPos, curPos + 1, false);
                    return termination;
                } else if ((nextChar == -1) || (nextChar == '\n') || (nextChar == '\r')) {
                    return termination;
                }
            }

            advance();
        }
    }

    private boolean scanTemplateBody(Deque<? super Boolean> templateStack) {

        while (true) {
            if (nextChar == -1) {
                return false;
            }

            if (nextChar == '"') {
                advance();
                if (nextChar == '"') {
                    advance();
                    if (nextChar == '"') return false;
                }
                continue;
            }

            if (nextChar == '\n' && mode == Dialect.CPG) {
                LayoutSolver.markSeparator(curPos);
            }

            if (nextChar == '\\') {
                advance();
                if (nextChar == '{') {
                    if (strictMode) {
                        templateStack.push(Boolean.TRUE);
                        return true;
                    }

                    Compiler c = new Compiler(context, source, sourceEnd, sourceName, mode);
                    Tokenizer s = (Tokenizer) c.getTokenizer();
                    s.cursor = prevPos;
                    s.advance();

                    int[] endCursor = new int[1];
                    try {
                        c.parse(endCursor);
                    } catch (ParseException e) {
                        if (errorMessage == null) {
                            errorMessage = s.errorMessage;
                        }
                        return false;
                    }

                    cursor = endCursor[0];
                    advance();
                } else if ((mode == Dialect.EVAL) && (nextChar >= 0) && (nextChar < 256) && !isTemplateEscape[nextChar]) {
                    reportError(messages[44], curPos, curPos + 1, false);
                }
            }

            advance();
        }
    }

    @Override
    public long nextTokenWithValue(Position position) {

        int token = nextToken(position);
        long result = (long) token << 48;

        if (!tokenHasValue[token]) return result;

        if (token == 308) {
            result |= 1L << 63;
        } else if (token == 312) {
            result |= 1L << 62;
        } else if (token == 343) {
            result |= 3L << 62;
        }

        return result | Crc48.hash(source, position.start, position.end + 1 - position.start);
    }

    @Override
    public void begin(Object context, char[] input, int limit, String name) {
        reset((TextSource2) context, input, limit, name, Dialect.CSD);
    }

    public void setRawText(boolean rawText) {
        useRawText = rawText;
    }

    @Override
    public void reset() {
        errorMessage = null;
        status = 0;
    }

    @Override
    public void setError(String message, int start, int end) {
        reportError(message, start, end, true);
    }

    @Override
    public void reportError(String message, int start, int end, boolean snapToToken) {

        if (errorMessage == null) {

            EnumSet<ReportFlag> flags = EnumSet.noneOf(ReportFlag.class);

            if (singleLine) {
                flags.add(ReportFlag.SINGLE_LINE);
            }

            if (snapToToken) {
                flags.add(ReportFlag.AT_OR_BEFORE);
            }

            errorMessage = CaretFormatter.formatMessage(sourceName, message, source, sourceEnd, start, end - start + 1, flags);
        }

        status = 2;
    }

    public void recordError(String template, String fallback, int start, int end, boolean snapToToken) {

        if (errorMessage == null) {

            EnumSet<ReportFlag> flags = EnumSet.noneOf(ReportFlag.class);

            if (singleLine) {
                flags.add(ReportFlag.SINGLE_LINE);
            }

            if (snapToToken) {
                flags.add(ReportFlag.AT_OR_BEFORE);
            }

            String chosen = useRawText ? fallback : template;
            errorMessage = CaretFormatter.formatMessage(sourceName, chosen, source, sourceEnd, start, end - start + 1, flags);
        }

        status = 2;
    }

    @Override
    public void setError(String message, Position position) {
        setErrorSpan(message, position, true, false);
    }

    public void setErrorSpan(String message, Position position, boolean snapToToken, boolean overwrite) {

        if ((errorMessage != null) && !overwrite) {
            if ((message == null) && (position == null)) {
                errorMessage = null;
            }
            return;
        }

        if (position != null) {

            EnumSet<ReportFlag> flags = EnumSet.noneOf(ReportFlag.class);

            if (singleLine) {
                flags.add(ReportFlag.SINGLE_LINE);
            }

            if (snapToToken) {
                flags.add(ReportFlag.AT_OR_BEFORE);
            }

            errorMessage = CaretFormatter.formatMessage(sourceName, message, source, sourceEnd, position.start, position.end - position.start + 1, flags);
        } else {
            errorMessage = message;
        }

        status = 2;
    }

    public void enableExtensions() {
        allowLet = true;
        allowYield = true;
        allowExtraOps = true;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    private void advance() {

        curChar = nextChar;
        prevPos = curPos;
        curPos = cursor;

        if (cursor >= sourceEnd) {
            nextChar = -1;
            return;
        }

        nextChar = source[cursor++];
        if (nextChar == '\n') {
            lineCount++;
        }

        if (nextChar != '\\') {
            backslashRun = 0;
            return;
        }

        backslashRun++;
        if ((backslashRun % 2) == 0) {
            return;
        }

        if ((cursor < sourceEnd) && source[cursor] == 'u') {
            backslashRun = 0;

            while ((cursor < sourceEnd) && (source[cursor] == 'u')) {
                cursor++;
            }

            nextChar = 0;

            for (int i = 0; i < 4; i++) {
                if (cursor >= sourceEnd) {
                    recordError(messages[23], messages[18], cursor, cursor, false);
                    nextChar = -1;
                    return;
                }

                byte digit = FileNames.hexDigitValue(source[cursor++]);
                if (digit < 0) {
                    recordError(messages[19], messages[4], cursor - 1, cursor - 1, false);
                    nextChar = -1;
                    return;
                }

                nextChar = (char) (nextChar << 4);
                nextChar += digit;
            }
        }
    }

    private static List<TextPattern> keywordList;

    public static List<TextPattern> getKeywords() {

        if (keywordList != null) return keywordList;

        List<TextPattern> list = new ArrayList<>();
        for (TextPattern entry : keywordTable) {
            if (entry != null) {
                list.add(entry);
            }
        }

        keywordList = Collections.unmodifiableList(list);
        return keywordList;
    }

    private static ParseException passThrough(ParseException wrapper) {
        return wrapper;
    }

    private static final String[] messages;

    private static char[] descrambleString(String scrambled) {
        char[] chars = scrambled.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 119);
        }
        return chars;
    }

    private static String descrambleChars(int key, char[] chars) {

        String raw = new String(chars);

        for (int i = raw.length(); i-- > 0; ) {
            char c = raw.charAt(i);
            int mask = switch (i % 7) {
                case 0 -> 61;
                case 1 -> 63;
                case 2 -> 16;
                case 3 -> 122;
                case 4 -> 1;
                case 5 -> 74;
                default -> 119;
            };
            chars[i] = (char) (c ^ (key ^ mask));
        }

        return new String(chars).intern();
    }

    static {
        String[] table = new String[70];
        int idx = 0;
        String encoded = "";
        int len = "".length();
        char chunkLength = '\u0004';
        int offset = -1;
        outer:
        while (true) {
            int key = 7;
            offset++;
            String part = encoded.substring(offset, offset + chunkLength);
            int state = -1;
            while (true) {
                String decoded = descrambleChars(key, descrambleString(part));
                switch (state) {
                    case 0: {
                        table[idx++] = decoded;
                        if ((offset += chunkLength) < len) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }
                        messages = table;
                        charKinds = new CharType[]{CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.Y, CharType.N, CharType.N, CharType.N, CharType.Y,
                                CharType.Y, CharType.N, CharType.N, CharType.Y, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.O, CharType.Y, CharType.N, CharType.N, CharType.N, CharType.O, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.Y, CharType.N, CharType.Y, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.Y, CharType.N,
                                CharType.Y, CharType.O, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N};
                        TextPattern[] tmp = new TextPattern[128];
                        tmp[0] = new TextPattern(messages[41], 287);
                        tmp[1] = new TextPattern(messages[31], 310);
                        tmp[2] = new TextPattern(messages[46], 271);
                        tmp[3] = null;
                        tmp[4] = new TextPattern(messages[48], 284);
                        tmp[5] = null;
                        tmp[6] = null;
                        tmp[7] = new TextPattern(messages[49], 272);
                        tmp[8] = null;
                        tmp[9] = new TextPattern(messages[3], 290);
                        tmp[10] = null;
                        tmp[11] = null;
                        tmp[12] = new TextPattern(messages[22], 293);
                        tmp[13] = null;
                        tmp[14] = new TextPattern(messages[50], 292);
                        tmp[15] = null;
                        tmp[16] = null;
                        tmp[17] = null;
                        tmp[18] = null;
                        tmp[19] = new TextPattern(messages[64], 303);
                        tmp[20] = null;
                        tmp[21] = new TextPattern(messages[7], 282);
                        tmp[22] = null;
                        tmp[23] = new TextPattern(messages[56], 291);
                        tmp[24] = null;
                        tmp[25] = null;
                        tmp[26] = null;
                        tmp[27] = null;
                        tmp[28] = null;
                        tmp[29] = new TextPattern(messages[59], 263);
                        tmp[30] = null;
                        tmp[31] = null;
                        tmp[32] = null;
                        tmp[33] = new TextPattern(messages[29], 275);
                        tmp[34] = new TextPattern(messages[15], 305);
                        tmp[35] = null;
                        tmp[36] = new TextPattern(messages[57], 264);
                        tmp[37] = new TextPattern(messages[40], 299);
                        tmp[38] = null;
                        tmp[39] = null;
                        tmp[40] = null;
                        tmp[41] = null;
                        tmp[42] = null;
                        tmp[43] = new TextPattern(messages[11], 278);
                        tmp[44] = new TextPattern(messages[53], 307);
                        tmp[45] = new TextPattern(messages[36], 277);
                        tmp[46] = new TextPattern(messages[17], 285);
                        tmp[47] = new TextPattern(messages[12], 276);
                        tmp[48] = new TextPattern(messages[42], 294);
                        tmp[49] = new TextPattern(messages[34], 281);
                        tmp[50] = null;
                        tmp[51] = null;
                        tmp[52] = null;
                        tmp[53] = new TextPattern(messages[13], 283);
                        tmp[54] = null;
                        tmp[55] = null;
                        tmp[56] = null;
                        tmp[57] = new TextPattern(messages[60], 265);
                        tmp[58] = null;
                        tmp[59] = null;
                        tmp[60] = null;
                        tmp[61] = null;
                        tmp[62] = new TextPattern(messages[54], 306);
                        tmp[63] = null;
                        tmp[64] = null;
                        tmp[65] = null;
                        tmp[66] = new TextPattern(messages[37], 313);
                        tmp[67] = null;
                        tmp[68] = null;
                        tmp[69] = new TextPattern(messages[1], 289);
                        tmp[70] = null;
                        tmp[71] = null;
                        tmp[72] = new TextPattern(messages[24], 300);
                        tmp[73] = new TextPattern(messages[39], 261);
                        tmp[74] = null;
                        tmp[75] = new TextPattern(messages[26], 260);
                        tmp[76] = new TextPattern(messages[5], 274);
                        tmp[77] = null;
                        tmp[78] = null;
                        tmp[79] = new TextPattern(messages[61], 301);
                        tmp[80] = new TextPattern(messages[32], 266);
                        tmp[81] = new TextPattern(messages[68], 279);
                        tmp[82] = null;
                        tmp[83] = null;
                        tmp[84] = null;
                        tmp[85] = null;
                        tmp[86] = new TextPattern(messages[16], 302);
                        tmp[87] = null;
                        tmp[88] = null;
                        tmp[89] = null;
                        tmp[90] = null;
                        tmp[91] = null;
                        tmp[92] = new TextPattern(messages[8], 267);
                        tmp[93] = new TextPattern(messages[20], 280);
                        tmp[94] = new TextPattern(messages[0], 262);
                        tmp[95] = null;
                        tmp[96] = null;
                        tmp[97] = new TextPattern(messages[62], 269);
                        tmp[98] = null;
                        tmp[99] = null;
                        tmp[100] = new TextPattern(messages[55], 297);
                        tmp[101] = null;
                        tmp[102] = new TextPattern(messages[9], 270);
                        tmp[103] = new TextPattern(messages[58], 295);
                        tmp[104] = null;
                        tmp[105] = new TextPattern(messages[30], 304);
                        tmp[106] = null;
                        tmp[107] = null;
                        tmp[108] = new TextPattern(messages[25], 286);
                        tmp[109] = null;
                        tmp[110] = null;
                        tmp[111] = null;
                        tmp[112] = new TextPattern(messages[2], 310);
                        tmp[113] = new TextPattern(messages[47], 268);
                        tmp[114] = null;
                        tmp[115] = new TextPattern(messages[10], 298);
                        tmp[116] = null;
                        tmp[117] = new TextPattern(messages[65], 296);
                        tmp[118] = null;
                        tmp[119] = null;
                        tmp[120] = null;
                        tmp[121] = null;
                        tmp[122] = null;
                        tmp[123] = new TextPattern(messages[43], 288);
                        tmp[124] = null;
                        tmp[125] = null;
                        tmp[126] = null;
                        tmp[127] = new TextPattern(messages[14], 258);
                        keywordTable = tmp;
                        tokenHasValue = new boolean[345];
                        tokenHasValue[308] = true; // IDENTIFIER
                        tokenHasValue[312] = true; // STRING_LITERAL
                        tokenHasValue[343] = true; // COMMENT
                        tokenHasValue[309] = true; // NUMERIC_LITERAL
                        tokenHasValue[311] = true; // CHARACTER_LITERAL
                        letKeyword = new TextPattern(messages[38], 259);
                        yieldKeyword = new TextPattern(messages[33], 273);
                        isEscapeChar = new boolean[256];
                        isTemplateEscape = new boolean[256];
                        isEscapeChar['b'] = true;
                        isEscapeChar['t'] = true;
                        isEscapeChar['n'] = true;
                        isEscapeChar['f'] = true;
                        isEscapeChar['r'] = true;
                        isEscapeChar['"'] = true;
                        isEscapeChar['\''] = true;
                        isEscapeChar['\\'] = true;
                        isEscapeChar['s'] = true;
                        isEscapeChar['0'] = true;
                        isEscapeChar['1'] = true;
                        isEscapeChar['2'] = true;
                        isEscapeChar['3'] = true;
                        isEscapeChar['4'] = true;
                        isEscapeChar['5'] = true;
                        isEscapeChar['6'] = true;
                        isEscapeChar['7'] = true;
                        System.arraycopy(isEscapeChar, 0, isTemplateEscape, 0, isEscapeChar.length);
                        isTemplateEscape['\n'] = true;
                        isTemplateEscape['\r'] = true;
                        break outer;
                    }
                    default:
                        table[idx++] = decoded;
                        if ((offset += chunkLength) < len) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        encoded = "";
                        len = "".length();
                        chunkLength = '\u0004';
                        offset = -1;
                        break;
                }
                key = 9;
                offset++;
                part = encoded.substring(offset, offset + chunkLength);
                state = 0;
            }
        }
    }

}
