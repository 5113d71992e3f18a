package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;

public class JsTokenizer implements TokenizerBase, Scanner
{
    private static final CharType[] charTypesStrict;
    private static final CharType[] charTypesLoose;
    private CharType[] charTypes;

    private static final int FLAG_IDENTIFIER_START = 1;
    private static final int FLAG_DOUBLE_QUOTE = 2;
    private static final int FLAG_SINGLE_QUOTE = 4;
    private static final int FLAG_BRACE = 8;
    private static final int FLAG_RAW = 16;
    private static final int FLAG_TEMPLATE = 32;
    private static final int FLAG_ESCAPE = 64;

    private static final int CHAR_FLAG_ID_START = 1;
    private static final int CHAR_FLAG_ID_PART = 2;
    private static final int[] charFlags;

    private static final TextPattern[] tokensDefault;
    private static final TextPattern[] tokensJsx;
    private static final TextPattern[] tokensStrict;
    private TextPattern[] tokenTable;

    private static final int MODE_SHIFT = 2;
    private static final int MODE_MASK = 8;
    private static final int EOF_CHAR = 0xFFFFF;

    private int state;
    private final char[] identBuffer = new char[8];
    private boolean inTemplate;
    private char[] input;
    private int inputLength;

    private Deque<Integer> indentStack;
    private int pendingStart;
    private int pendingEnd;
    private int replayStart;
    private int replayEnd;
    private int replayToken;
    private int replayCount;

    private int nestingDepth;
    private int lexMode;
    private String sourceName;
    private String output;
    private int readPos;
    private int curChar;
    private int nextChar;
    private int tokenStart;
    private TextSource2 context;
    private boolean strictMode;
    private boolean jsxMode;
    private boolean singleLine;
    private boolean useAltText;

    private static List<TextPattern> keywordList;

    private static boolean isJsIdentifierPart(int i)
    {
        return Character.isUnicodeIdentifierPart(i) || (i < 65536 && (JsTokenizer.charFlags[i] & 2) != 0);
    }

    private static boolean isJsIdentifierStart(int i)
    {
        return Character.isUnicodeIdentifierStart(i) || i == 95 || (i < 65535 && (JsTokenizer.charFlags[i] & 1) != 0);
    }

    @Override
    public LexState scan(TextSource2 source, char[] text, char[] attrs, int startPos, int endPos, LexState savedState, LexState savedState2, ErrorListener cursor)
    {
        inTemplate = true;
        context = source;
        strictMode = source == null || source.hasPart(63);
        jsxMode = source == null || source.hasPart(62);
        if (strictMode)
        {
            tokenTable = tokensStrict;
            charTypes = charTypesStrict;
        }
        else if (jsxMode)
        {
            tokenTable = tokensJsx;
            charTypes = charTypesStrict;
        }
        else
        {
            tokenTable = tokensDefault;
            charTypes = charTypesLoose;
        }
        Deque<BracketState> deque;

        if (!(savedState instanceof LexStateWithStack))
        {
            deque = new ArrayDeque<>();
        }
        else
        {
            deque = new ArrayDeque<>(((LexStateWithStack) savedState).items);
        }
        lexMode = savedState.getBits();
        int lexMode_t = lexMode;
        input = text;
        inputLength = endPos;
        indentStack = null;
        replayCount = 0;
        atEnd = false;
        nestingDepth = 0;
        readPos = startPos;
        while (readPos < inputLength && (attrs[readPos] & 512) != 0)
        {
            readPos++;
        }
        advance();
        Position pos;
        int token;
        int firstChanged = -1;
        int attrIndex = tokenStart;
        pos = new Position();
        while ((token = scanToken(pos, deque)) != 0)
        {
            for (; attrIndex < pos.start; attrIndex++)
            {
                int oldAttr = attrs[attrIndex];
                if ((oldAttr & 512) == 0 && (oldAttr & 256) == 0)
                {
                    attrs[attrIndex] &= 65280;
                    if (firstChanged < 0 && (attrs[attrIndex] & 63) != (oldAttr & 63))
                    {
                        firstChanged = attrIndex;
                    }
                }
            }

            int style = 0;
            switch (token)
            {
                case 40: // '('
                case 41: // ')'
                    style = 14;
                    break;

                case 91: // '['
                case 93: // ']'
                    style = 15;
                    break;

                case 123: // '{'
                case 125: // '}'
                    style = 13;
                    break;

                case 306:
                    style = 6;
                    break;

                case 307:
                    style = 4;
                    break;

                case 308:
                    style = 1;
                    break;

                case 327:
                    style = 2;
                    break;

                case 328:
                    style = 3;
                    break;

                case 329:
                    style = 5;
                    break;

                default:
                    break;
            }
            int index = pos.start;
            while (index <= pos.end)
            {
                int oldAttr = attrs[index];
                if ((oldAttr & 512) == 0 && (oldAttr & 256) == 0)
                {
                    attrs[index] = (char) ((attrs[index] & 65280) | style);
                    if (firstChanged < 0 && (attrs[index] & 63) != (oldAttr & 63))
                    {
                        firstChanged = index;
                    }
                }
                index++;
            }
            attrIndex = index;
            if ((lexMode & 1) == 0)
            {
                attrs[pos.end] |= 128;
            }
            if (lexMode_t == 0)
            {
                attrs[pos.start] |= 64;
                lexMode_t = 0;
            }
            else
            {
                lexMode_t = 0;
            }
        }

        for (; attrIndex < endPos; attrIndex++)
        {
            int oldAttr = attrs[attrIndex];
            if ((oldAttr & 512) == 0 && (oldAttr & 256) == 0)
            {
                attrs[attrIndex] &= 65280;
                if (firstChanged < 0 && (attrs[attrIndex] & 63) != (oldAttr & 63))
                {
                    firstChanged = attrIndex;
                }
            }
        }

        input = null;
        if (cursor != null)
        {
            cursor.setIndex(firstChanged);
        }
        if (!deque.isEmpty())
        {
            if ((lexMode & 1) == 0)
            {
                lexMode |= 0x80000000;
            }
            return new LexStateWithStack(lexMode, deque);
        }
        else
        {
            return LexState.of(lexMode);
        }
    }

    public String takeOutput()
    {
        input = null;
        indentStack = null;
        String s = output;
        output = null;
        return s;
    }

    @Override
    public int getState()
    {
        return state;
    }

    @Override
    public String getErrorMessage()
    {
        return output;
    }

    public int getPositionInfo(int i)
    {
        return CaretFormatter.countLines(i, input, inputLength);
    }

    @Override
    public void reset(TextSource2 source, char[] text, int len, String sourceName, Dialect dialect)
    {
        output = null;
        state = 0;
        this.sourceName = sourceName;
        inTemplate = false;
        inputLength = len;
        readPos = 0;
        context = source;
        strictMode = source == null || source.hasPart(63);
        jsxMode = source == null || source.hasPart(62);
        if (strictMode)
        {
            tokenTable = tokensStrict;
            charTypes = JsTokenizer.charTypesStrict;
        }
        else if (jsxMode)
        {
            tokenTable = tokensJsx;
            charTypes = JsTokenizer.charTypesStrict;
        }
        else
        {
            tokenTable = JsTokenizer.tokensDefault;
            charTypes = JsTokenizer.charTypesLoose;
        }
        input = text;
        singleLine = false;
        indentStack = new ArrayDeque<>();
        indentStack.push(0);
        replayCount = 0;
        atEnd = false;
        nestingDepth = 0;
        advance();
    }

    @Override
    public int nextToken(Position pos)
    {
        return scanToken(pos, null);
    }

    public int scanToken(Position pos, Deque<BracketState> deque)
    {
        if (replayCount > 0)
        {
            replayCount--;
            if (replayCount > 0)
            {
                pos.start = replayStart;
                pos.end = replayEnd;
                return 311;
            }
            pos.start = pendingStart;
            pos.end = pendingEnd;
            return replayToken;
        }
        else if (atEnd)
        {
            pos.start = tokenStart;
            pos.end = tokenStart;
            return 0;
        }
        else
        {
            int token = -1;
            int tokenBegin = 0;
            int lineStart = tokenStart;
            boolean atLineStart = tokenStart == 0 || input[tokenStart - 1] == '\n';
            int indent = 0;
            Deque<BracketState> brackets = inTemplate ? deque : new ArrayDeque<>();
            int stringStart = -1;

            while (token == -1 || !inTemplate && token != 326 && ((lexMode & 1) != 0 || !brackets.isEmpty()))
            {
                tokenBegin = tokenStart;
                if ((lexMode & 1) != 0)
                {
                    // continue a string that was left open by the previous call
                    if (nextChar == EOF_CHAR)
                    {
                        token = 0;
                        break;
                    }
                    if (!scanQuoted(lexMode, brackets))
                    {
                        token = 326;
                        break;
                    }
                    token = 308;
                    int quote = (lexMode & 4) != 0 ? 39 : 34;
                    if (nextChar == quote)
                    {
                        lexMode = 0;
                        advance();
                    }
                    else if (inTemplate && ((lexMode & 8) == 0 || curChar == 92) && nextChar != '{')
                    {
                        lexMode |= 0x80000000;
                    }
                    else
                    {
                        lexMode = 0;
                    }
                    if (stringStart >= 0)
                    {
                        tokenBegin = stringStart;
                    }
                    if ((inTemplate || (lexMode & 1) == 0 && brackets.isEmpty()) && tokenStart > 0)
                    {
                        break;
                    }
                }
                advance();

                boolean handled = false;
                boolean rawString = false;
                boolean byteString = false;
                boolean formatString = false;
                if (isJsIdentifierStart(curChar))
                {
                    handled = true;
                    token = 306;
                    int identLength = 0;
                    identBuffer[identLength++] = (char) curChar;
                    while (nextChar != EOF_CHAR && isJsIdentifierPart(nextChar))
                    {
                        if (identLength < identBuffer.length)
                        {
                            identBuffer[identLength] = (char) nextChar;
                        }
                        identLength++;
                        advance();
                    }
                    if (identLength == 1 && (nextChar == 39 || nextChar == 34))
                    {
                        if (identBuffer[0] == 'u' || identBuffer[0] == 'U')
                        {
                            advance();
                            handled = false;
                        }
                        else if (identBuffer[0] == 'r' || identBuffer[0] == 'R')
                        {
                            advance();
                            handled = false;
                            rawString = true;
                        }
                        else if (identBuffer[0] == 'f' || identBuffer[0] == 'F' || identBuffer[0] == 't' || identBuffer[0] == 'T')
                        {
                            advance();
                            handled = false;
                            if (strictMode)
                            {
                                formatString = true;
                            }
                        }
                        else if (identBuffer[0] == 'b' || identBuffer[0] == 'B')
                        {
                            advance();
                            handled = false;
                            if (jsxMode || strictMode)
                            {
                                byteString = true;
                            }
                        }
                    }
                    if (identLength == 2 && (nextChar == 39 || nextChar == 34))
                    {
                        String s = new String(identBuffer, 0, 2);
                        if (s.equalsIgnoreCase(JsTokenizer.keywordStrings[33]) || s.equalsIgnoreCase(JsTokenizer.keywordStrings[75])
                                || s.equalsIgnoreCase(JsTokenizer.keywordStrings[58]) || s.equalsIgnoreCase(JsTokenizer.keywordStrings[71]))
                        {
                            advance();
                            handled = false;
                            rawString = true;
                            if (strictMode)
                            {
                                formatString = true;
                            }
                        }
                        else if (s.equalsIgnoreCase(JsTokenizer.keywordStrings[77]) || s.equalsIgnoreCase(JsTokenizer.keywordStrings[12]))
                        {
                            advance();
                            handled = false;
                            rawString = true;
                            if (jsxMode || strictMode)
                            {
                                byteString = true;
                            }
                        }
                    }
                    if (handled && identLength >= 2 && identLength <= 8)
                    {
                        int hash = (identBuffer[0] + identBuffer[identLength - 1] + identLength * 21) % 95;
                        if (tokenTable[hash] != null && tokenTable[hash].matches(identBuffer, identLength))
                        {
                            token = tokenTable[hash].getFlags();
                        }
                        if (inTemplate && token != 306)
                        {
                            token = 327;
                        }
                    }
                }
                else if (CharClass.isDecimalDigit(curChar) || (curChar == 46 && CharClass.isDecimalDigit(nextChar)))
                {
                    handled = true;
                    token = 307;
                    if (curChar == 48 && (nextChar == EOF_CHAR || nextChar == 'o' || nextChar == 'O' || nextChar == 'x' || nextChar == 'X'
                            || nextChar == 'b' || nextChar == 'B'))
                    {
                        if (nextChar != 'x' && nextChar != 'X')
                        {
                            if (nextChar != 'o' && nextChar != 'O')
                            {
                                if (nextChar == 'b' || nextChar == 'B')
                                {
                                    do
                                    {
                                        advance();
                                    }
                                    while (nextChar == '0' || nextChar == '1');
                                }
                            }
                            else
                            {
                                do
                                {
                                    advance();
                                }
                                while (CharClass.isDigitOfRadix(nextChar, 32));
                            }
                        }
                        else
                        {
                            do
                            {
                                advance();
                            }
                            while (CharClass.isHexDigit(nextChar));
                        }
                        if (!jsxMode && !strictMode && (nextChar == 'l' || nextChar == 'L'))
                        {
                            advance();
                        }
                    }
                    else
                    {
                        while (CharClass.isDecimalDigit(nextChar))
                        {
                            advance();
                        }
                        boolean fraction = false;
                        if (nextChar == '.')
                        {
                            fraction = true;
                            do
                            {
                                advance();
                            }
                            while (CharClass.isDecimalDigit(nextChar));
                        }
                        if (nextChar == 'e' || nextChar == 'E')
                        {
                            advance();
                            if (nextChar == '+' || nextChar == '-')
                            {
                                advance();
                            }
                            while (CharClass.isDecimalDigit(nextChar))
                            {
                                advance();
                            }
                            if (nextChar == 'j' || nextChar == 'J')
                            {
                                advance();
                            }
                        }
                        else if (nextChar == 'j' || nextChar == 'J')
                        {
                            advance();
                        }
                        else if (!jsxMode && !strictMode && !fraction && (nextChar == 'l' || nextChar == 'L'))
                        {
                            advance();
                        }
                    }
                }
                if (!handled)
                {
                    switch (curChar)
                    {
                        case 9: // '\t'
                            if (atLineStart)
                            {
                                indent += 3 - indent % 3;
                            }
                            continue;

                        case 10: // '\n'
                            if (atLineStart)
                            {
                                indent = 0;
                                continue;
                            }
                            if (nestingDepth > 0)
                            {
                                indent = 0;
                                continue;
                            }
                            token = 309;
                            continue;

                        case 32: // ' '
                            if (atLineStart)
                            {
                                indent++;
                            }
                            continue;

                        case 33: // '!'
                            if (nextChar == 61)
                            {
                                advance();
                                token = inTemplate ? 329 : 304;
                                continue;
                            }
                            if (!brackets.isEmpty() && brackets.peek().depth == 1)
                            {
                                if (!scanQuoted(brackets.peek().mode | 0x40, brackets))
                                {
                                    token = 326;
                                    continue;
                                }
                                token = 308;
                                continue;
                            }
                            token = 326;
                            continue;

                        case 39: // '\''
                        case 34: // '"'
                        {
                            int quote = curChar;
                            boolean triple = false;
                            token = 308;
                            if (stringStart == -1)
                            {
                                stringStart = tokenBegin;
                            }
                            if (nextChar == quote)
                            {
                                advance();
                                if (nextChar != quote)
                                {
                                    continue;
                                }
                                advance();
                                triple = true;
                            }
                            int mode = (quote != 39 ? 0 : 4) + (byteString ? 2 : 0) + (triple ? 0 : 8) + (rawString ? 16 : 0) + (formatString ? 32 : 0);
                            if (!scanQuoted(mode, brackets))
                            {
                                token = 326;
                                continue;
                            }
                            if (nextChar == quote)
                            {
                                advance();
                                continue;
                            }
                            if (inTemplate && (triple || curChar == 92) && nextChar != '{')
                            {
                                lexMode = mode + 0x80000001;
                            }
                            continue;
                        }

                        case 35: // '#'
                            if (inTemplate)
                            {
                                token = 328;
                            }
                            while (nextChar != EOF_CHAR && nextChar != 10 && nextChar != 13)
                            {
                                advance();
                            }
                            continue;

                        case 37: // '%'
                        case 38: // '&'
                        case 43: // '+'
                        case 45: // '-'
                        case 58: // ':'
                        case 61: // '='
                        case 64: // '@'
                        case 94: // '^'
                        case 124: // '|'
                        {
                            int op = curChar;
                            if (nextChar == 61)
                            {
                                if (inTemplate)
                                {
                                    token = 329;
                                }
                                else
                                {
                                    switch (curChar)
                                    {
                                        case 37:
                                            token = 317;
                                            break;
                                        case 38:
                                            token = 318;
                                            break;
                                        case 43:
                                            token = 312;
                                            break;
                                        case 45:
                                            token = 313;
                                            break;
                                        case 58:
                                            token = 325;
                                            break;
                                        case 61:
                                            token = 300;
                                            break;
                                        case 64:
                                            token = 314;
                                            break;
                                        case 94:
                                            token = 320;
                                            break;
                                        case 124:
                                            token = 319;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                advance();
                                continue;
                            }
                            if ((strictMode || jsxMode) && op == 45 && nextChar == 62)
                            {
                                token = inTemplate ? 329 : 305;
                                advance();
                                continue;
                            }
                            if (curChar == 58 && !brackets.isEmpty() && brackets.peek().depth == 1)
                            {
                                if (!scanQuoted(brackets.peek().mode | 0x40, brackets))
                                {
                                    token = 326;
                                    continue;
                                }
                                token = 308;
                                continue;
                            }
                            token = inTemplate ? 329 : op;
                            continue;
                        }

                        case 42: // '*'
                        case 47: // '/'
                        case 60: // '<'
                        case 62: // '>'
                        {
                            int op = curChar;
                            if (nextChar == op)
                            {
                                advance();
                                if (nextChar == 61)
                                {
                                    if (inTemplate)
                                    {
                                        token = 329;
                                    }
                                    else
                                    {
                                        switch (curChar)
                                        {
                                            case 42:
                                                token = 323;
                                                break;
                                            case 47:
                                                token = 324;
                                                break;
                                            case 60:
                                                token = 321;
                                                break;
                                            case 62:
                                                token = 322;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    advance();
                                    continue;
                                }
                                if (inTemplate)
                                {
                                    token = 329;
                                    continue;
                                }
                                switch (curChar)
                                {
                                    case 42:
                                        token = 298;
                                        break;
                                    case 47:
                                        token = 297;
                                        break;
                                    case 60:
                                        token = 295;
                                        break;
                                    case 62:
                                        token = 296;
                                        break;
                                    default:
                                        break;
                                }
                                continue;
                            }
                            if (nextChar == 61)
                            {
                                if (inTemplate)
                                {
                                    token = 329;
                                }
                                else
                                {
                                    switch (curChar)
                                    {
                                        case 42:
                                            token = 315;
                                            break;
                                        case 47:
                                            token = 316;
                                            break;
                                        case 60:
                                            token = 302;
                                            break;
                                        case 62:
                                            token = 301;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                advance();
                                continue;
                            }
                            if (!jsxMode && !strictMode && curChar == 60 && nextChar == 62)
                            {
                                advance();
                                token = inTemplate ? 329 : 303;
                                continue;
                            }
                            token = inTemplate ? 329 : op;
                            continue;
                        }

                        case 46: // '.'
                            if ((strictMode || jsxMode) && nextChar == 46)
                            {
                                advance();
                                if (nextChar == 46)
                                {
                                    advance();
                                    token = 299;
                                }
                                else
                                {
                                    token = inTemplate ? 329 : 46;
                                }
                            }
                            else
                            {
                                token = inTemplate ? 329 : 46;
                            }
                            continue;

                        case 92: // '\\'
                            if (nextChar == 13)
                            {
                                advance();
                            }
                            if (nextChar == 10)
                            {
                                advance();
                                continue;
                            }
                            setError(JsTokenizer.keywordStrings[41], tokenStart, tokenStart);
                            token = 326;
                            continue;

                        case EOF_CHAR:
                            if (inTemplate)
                            {
                                return 0;
                            }
                            atEnd = true;
                            if (!atLineStart)
                            {
                                pos.start = lineStart;
                                pos.end = lineStart - 1;
                                replayStart = pos.start;
                                replayEnd = pos.end;
                                if (indentStack != null)
                                {
                                    replayCount = indentStack.size() - 1;
                                    if (replayCount > 0)
                                    {
                                        pendingStart = lineStart - 1;
                                        pendingEnd = lineStart - 1;
                                        replayToken = 311;
                                    }
                                }
                                token = 309;
                                continue;
                            }
                            indent = 0;
                            token = 0;
                            continue;

                        default:
                            if ((curChar & 255) == curChar && charTypes[curChar] != CharType.N)
                            {
                                token = curChar;
                                if (token == 40 || token == 123 || token == 91)
                                {
                                    nestingDepth++;
                                    if (!brackets.isEmpty())
                                    {
                                        BracketState bracketState = brackets.removeFirst();
                                        brackets.addFirst(new BracketState(bracketState.mode, bracketState.depth + 1));
                                    }
                                }
                                else if (token == 41 || token == 125 || token == 93)
                                {
                                    nestingDepth--;
                                    if (!brackets.isEmpty())
                                    {
                                        BracketState bracketState = brackets.removeFirst();
                                        brackets.addFirst(new BracketState(bracketState.mode, bracketState.depth - 1));
                                    }
                                }
                            }
                            if (curChar == 125 && !brackets.isEmpty())
                            {
                                token = 125;
                                lexMode = brackets.pop().mode | 1;
                                continue;
                            }
                            if (inTemplate && (curChar & 255) == curChar && charTypes[curChar] == CharType.O)
                            {
                                token = 329;
                            }
                            continue;
                    }
                }
            }

            // emit indent / dedent tokens at the start of a line
            if (!inTemplate && indentStack != null && !indentStack.isEmpty() && atLineStart && token != 309)
            {
                int currentIndent = indentStack.peek().intValue();
                if (indent > currentIndent)
                {
                    indentStack.push(indent);
                    pos.start = lineStart;
                    pos.end = tokenBegin - 1;
                    pendingStart = tokenBegin;
                    pendingEnd = tokenStart - 1;
                    replayCount = 1;
                    replayToken = token;
                    return 310;
                }
                if (indent < currentIndent)
                {
                    int dedents = 0;
                    while (!indentStack.isEmpty() && indent < indentStack.peek().intValue())
                    {
                        indentStack.pop();
                        dedents++;
                    }
                    pos.start = lineStart;
                    pos.end = lineStart - 2;
                    replayStart = lineStart;
                    replayEnd = lineStart - 2;
                    if (!indentStack.isEmpty() && indent == indentStack.peek().intValue())
                    {
                        pendingStart = tokenBegin;
                        pendingEnd = tokenStart - 1;
                        replayCount = dedents;
                        replayToken = token;
                        return 311;
                    }
                    reportError(JsTokenizer.keywordStrings[40], tokenBegin, tokenStart - 1, true);
                    return 326;
                }
            }

            pos.start = tokenBegin;
            pos.end = tokenStart - 1;
            if (!inTemplate && token == 309)
            {
                pos.end--;
            }
            return token;
        }
    }

    private boolean scanQuoted(int mode, Deque<? super BracketState> deque)
    {
        int quoteChar = (mode & FLAG_SINGLE_QUOTE) != 0 ? 39 : 34;
        boolean byteMode = (mode & FLAG_DOUBLE_QUOTE) != 0;
        boolean tripleQuoted = (mode & FLAG_BRACE) == 0;
        boolean rawMode = (mode & FLAG_RAW) != 0;
        boolean fExprComment = (mode & FLAG_TEMPLATE) != 0;
        if ((mode & FLAG_ESCAPE) != 0)
        {
            quoteChar = 125;
            tripleQuoted = false;
        }
        boolean result = true;
        while (true)
        {
            if (nextChar != quoteChar && (tripleQuoted || (nextChar != 10 && nextChar != 13)) && nextChar != EOF_CHAR)
            {
                boolean escaped = false;
                if (nextChar == 92)
                {
                    advance();
                    if (nextChar == EOF_CHAR)
                    {
                        return result;
                    }
                    if (nextChar == 13)
                    {
                        advance();
                        if (nextChar != 10)
                            continue;
                    }
                    escaped = true;
                }
                if (byteMode && nextChar > 127)
                {
                    if (!inTemplate)
                    {
                        reportError(JsTokenizer.keywordStrings[15], tokenStart, tokenStart, true);
                        result = false;
                    }
                    return result;
                }
                if (fExprComment && nextChar == 123 && (!escaped || rawMode))
                {
                    if (readPos < inputLength && input[readPos] == '{')
                    {
                        advance();
                        advance();
                        continue;
                    }
                    deque.push(new BracketState(mode, 0));
                    return true;
                }
                advance();
                continue;
            }

            // a triple-quoted string only ends at three quotes in a row
            if (!tripleQuoted || nextChar != quoteChar)
            {
                return result;
            }
            advance();
            if (nextChar != quoteChar)
            {
                continue;
            }
            advance();
            if (nextChar == quoteChar)
            {
                return result;
            }
        }
    }

    @Override
    public long nextTokenWithValue(Position pos)
    {
        int t = nextToken(pos);
        long encoded = (long) t << 48;
        if (t == 306)
        {
            encoded |= 0x8000000000000000L;
        }
        else if (t == 308)
        {
            encoded |= 0x4000000000000000L;
        }
        else if (t == 328)
        {
            encoded |= 0xc000000000000000L;
        }
        encoded |= Crc48.hash(input, pos.start, pos.end - pos.start + 1);
        return encoded;
    }

    @Override
    public void begin(Object context, char[] text, int len, String sourceName)
    {
        reset((TextSource2) context, text, len, sourceName, Dialect.CSD);
    }

    public void setUseAltText(boolean v)
    {
        useAltText = v;
    }

    @Override
    public void reset()
    {
        output = null;
        state = 0;
    }

    @Override
    public void setError(String msg, int start, int end)
    {
        reportError(msg, start, end, true);
    }

    @Override
    public void reportError(String msg, int start, int end, boolean b)
    {
        EnumSet<ReportFlag> flags = EnumSet.noneOf(ReportFlag.class);
        if (singleLine)
            flags.add(ReportFlag.SINGLE_LINE);
        if (b)
            flags.add(ReportFlag.AT_OR_BEFORE);
        output = CaretFormatter.formatMessage(sourceName, msg, input, inputLength, start, end - start + 1, flags);
        state = 2;
    }

    public void setOutputSpanAlt(String msg, String altMsg, int start, int end, boolean b)
    {
        EnumSet<ReportFlag> flags = EnumSet.noneOf(ReportFlag.class);
        if (singleLine)
            flags.add(ReportFlag.SINGLE_LINE);
        if (b)
            flags.add(ReportFlag.AT_OR_BEFORE);
        if (useAltText)
        {
            msg = altMsg;
        }
        output = CaretFormatter.formatMessage(sourceName, msg, input, inputLength, start, end - start + 1, flags);
        state = 2;
    }

    @Override
    public void setError(String msg, Position pos)
    {
        setOutputRangeFull(msg, pos, true, false);
    }

    public void setOutputRangeFull(String msg, Position pos, boolean b, boolean b1)
    {
        if (output == null || b1)
        {
            if (pos != null)
            {
                EnumSet flags = EnumSet.noneOf(ReportFlag.class);
                if (singleLine)
                    flags.add(ReportFlag.SINGLE_LINE);
                if (b)
                    flags.add(ReportFlag.AT_OR_BEFORE);
                output = CaretFormatter.formatMessage(sourceName, msg, input, inputLength, pos.start, pos.end - pos.start + 1, flags);
            }
            else
            {
                output = msg;
            }
            state = 2;
        }
        else
        {
            if (msg == null && pos == null)
            {
                output = null;
            }
        }
    }

    public void setSingleLine(boolean b)
    {
        singleLine = b;
    }

    private void advance()
    {
        curChar = nextChar;
        tokenStart = readPos;
        if (readPos >= inputLength)
        {
            nextChar = EOF_CHAR;
            return;
        }
        nextChar = input[readPos++];
        if (nextChar >= 55296 && readPos < inputLength && nextChar <= 56319 && input[readPos] >= '\udc00' && input[readPos] <= '\udfff')
        {
            nextChar = (nextChar - 55296 << 10) + input[readPos] - 56320;
            readPos++;
        }
    }

    public static List<TextPattern> getKeywordList()
    {
        if (JsTokenizer.keywordList != null)
        {
            return JsTokenizer.keywordList;
        }
        List<TextPattern> list = new ArrayList<>();
        for (TextPattern textPattern : tokensJsx)
        {
            if (textPattern != null)
                list.add(textPattern);
        }
        JsTokenizer.keywordList = Collections.unmodifiableList(list);
        return JsTokenizer.keywordList;
    }

    private static char[] unscrambleChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 61;
        }
        return chars;
    }

    private static String unscrambleString(int n, char[] chars)
    {
        for (int i = 0, l = chars.length; i < l; i++)
        {
            int k;
            switch (i % 7)
            {
                case 0:
                    k = 58;
                    break;

                case 1:
                    k = 51;
                    break;

                case 2:
                    k = 40;
                    break;

                case 3:
                    k = 77;
                    break;

                case 4:
                    k = 71;
                    break;

                case 5:
                    k = 115;
                    break;

                default:
                    k = 61;
                    break;
            }
            chars[i] ^= (char) (n ^ k);
        }
        return new String(chars).intern();
    }

    private static final String[] keywordStrings;

    static
    {
        String[] strings = new String[79];
        int count = 0;

        // the string table is stored as length-prefixed scrambled chunks in two parts
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        while (true)
        {
            pos++;
            strings[count++] = unscrambleString(41, unscrambleChars(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length)
            {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        encoded = "";
        length = "".length();
        chunkLength = '\u0002';
        pos = -1;
        while (true)
        {
            pos++;
            strings[count++] = unscrambleString(98, unscrambleChars(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length)
            {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        keywordStrings = strings;
        charTypesStrict = new CharType[]{CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.O, CharType.O, CharType.N, CharType.Y,
                CharType.Y, CharType.O, CharType.O, CharType.Y, CharType.O, CharType.Y, CharType.O, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                CharType.N, CharType.N, CharType.N, CharType.Y, CharType.Y, CharType.O, CharType.Y, CharType.O, CharType.N, CharType.Y, CharType.N, CharType.N, CharType.N, CharType.N,
                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.Y, CharType.N, CharType.Y, CharType.O, CharType.N, CharType.N,
                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.Y, CharType.O,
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

        charTypesLoose = new CharType[]{CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.O, CharType.O, CharType.N, CharType.Y,
                CharType.Y, CharType.O, CharType.O, CharType.Y, CharType.O, CharType.Y, CharType.O, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                CharType.N, CharType.N, CharType.N, CharType.Y, CharType.Y, CharType.O, CharType.Y, CharType.O, CharType.N, CharType.Y, CharType.N, CharType.N, CharType.N, CharType.N,
                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.Y, CharType.N, CharType.Y, CharType.O, CharType.N, CharType.Y,
                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.Y, CharType.O,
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

        charFlags = new int[65536];
        JsTokenizer.charFlags[8472] |= JsTokenizer.CHAR_FLAG_ID_START;
        JsTokenizer.charFlags[8494] |= JsTokenizer.CHAR_FLAG_ID_START;
        JsTokenizer.charFlags[12443] |= JsTokenizer.CHAR_FLAG_ID_START;
        JsTokenizer.charFlags[8348] |= JsTokenizer.CHAR_FLAG_ID_START;
        JsTokenizer.charFlags[183] |= JsTokenizer.CHAR_FLAG_ID_PART;
        JsTokenizer.charFlags[903] |= JsTokenizer.CHAR_FLAG_ID_PART;
        JsTokenizer.charFlags[6618] |= JsTokenizer.CHAR_FLAG_ID_PART;
        for (int ch = 4969; ch <= 4977; ch++)
        {
            JsTokenizer.charFlags[ch] |= JsTokenizer.CHAR_FLAG_ID_PART;
        }
        TextPattern[] textpatterns = new TextPattern[95];
        textpatterns[0] = null;
        textpatterns[1] = new TextPattern(strings[34], 269);
        textpatterns[2] = new TextPattern(strings[30], 268);
        textpatterns[3] = null;
        textpatterns[4] = new TextPattern(strings[78], 284);
        textpatterns[5] = null;
        textpatterns[6] = null;
        textpatterns[7] = null;
        textpatterns[8] = null;
        textpatterns[9] = null;
        textpatterns[10] = new TextPattern(strings[6], 275);
        textpatterns[11] = null;
        textpatterns[12] = null;
        textpatterns[13] = null;
        textpatterns[14] = null;
        textpatterns[15] = new TextPattern(strings[65], 291);
        textpatterns[16] = null;
        textpatterns[17] = null;
        textpatterns[18] = null;
        textpatterns[19] = null;
        textpatterns[20] = null;
        textpatterns[21] = null;
        textpatterns[22] = new TextPattern(strings[47], 293);
        textpatterns[23] = null;
        textpatterns[24] = null;
        textpatterns[25] = new TextPattern(strings[36], 263);
        textpatterns[26] = new TextPattern(strings[51], 286);
        textpatterns[27] = null;
        textpatterns[28] = null;
        textpatterns[29] = null;
        textpatterns[30] = null;
        textpatterns[31] = null;
        textpatterns[32] = null;
        textpatterns[33] = null;
        textpatterns[34] = new TextPattern(strings[25], 264);
        textpatterns[35] = new TextPattern(strings[3], 288);
        textpatterns[36] = null;
        textpatterns[37] = null;
        textpatterns[38] = null;
        textpatterns[39] = null;
        textpatterns[40] = new TextPattern(strings[37], 292);
        textpatterns[41] = new TextPattern(strings[39], 294);
        textpatterns[42] = null;
        textpatterns[43] = null;
        textpatterns[44] = null;
        textpatterns[45] = null;
        textpatterns[46] = new TextPattern(strings[23], 281);
        textpatterns[47] = null;
        textpatterns[48] = new TextPattern(strings[8], 287);
        textpatterns[49] = null;
        textpatterns[50] = null;
        textpatterns[51] = null;
        textpatterns[52] = new TextPattern(strings[54], 276);
        textpatterns[53] = null;
        textpatterns[54] = new TextPattern(strings[11], 260);
        textpatterns[55] = null;
        textpatterns[56] = null;
        textpatterns[57] = null;
        textpatterns[58] = new TextPattern(strings[22], 270);
        textpatterns[59] = new TextPattern(strings[56], 277);
        textpatterns[60] = null;
        textpatterns[61] = null;
        textpatterns[62] = new TextPattern(strings[16], 278);
        textpatterns[63] = null;
        textpatterns[64] = new TextPattern(strings[18], 259);
        textpatterns[65] = new TextPattern(strings[73], 289);
        textpatterns[66] = null;
        textpatterns[67] = new TextPattern(strings[27], 279);
        textpatterns[68] = null;
        textpatterns[69] = null;
        textpatterns[70] = new TextPattern(strings[9], 258);
        textpatterns[71] = null;
        textpatterns[72] = null;
        textpatterns[73] = null;
        textpatterns[74] = null;
        textpatterns[75] = new TextPattern(strings[44], 266);
        textpatterns[76] = null;
        textpatterns[77] = new TextPattern(strings[67], 285);
        textpatterns[78] = null;
        textpatterns[79] = null;
        textpatterns[80] = null;
        textpatterns[81] = new TextPattern(strings[48], 267);
        textpatterns[82] = null;
        textpatterns[83] = new TextPattern(strings[62], 265);
        textpatterns[84] = null;
        textpatterns[85] = new TextPattern(strings[45], 273);
        textpatterns[86] = null;
        textpatterns[87] = null;
        textpatterns[88] = null;
        textpatterns[89] = new TextPattern(strings[13], 274);
        textpatterns[90] = null;
        textpatterns[91] = null;
        textpatterns[92] = null;
        textpatterns[93] = null;
        textpatterns[94] = new TextPattern(strings[1], 271);
        tokensDefault = textpatterns;
        tokensJsx = new TextPattern[]{null, new TextPattern(JsTokenizer.keywordStrings[64], 269), new TextPattern(JsTokenizer.keywordStrings[28], 268), null, new TextPattern(JsTokenizer.keywordStrings[5], 284),
                null, new TextPattern(JsTokenizer.keywordStrings[21], 283), null, null, null, new TextPattern(JsTokenizer.keywordStrings[72], 275), null, null,
                null, null, new TextPattern(JsTokenizer.keywordStrings[61], 291), null, null, null, null, null, null,
                new TextPattern(JsTokenizer.keywordStrings[0], 293), null, null, new TextPattern(JsTokenizer.keywordStrings[26], 263), new TextPattern(JsTokenizer.keywordStrings[32], 286), null,
                null, null, null, null, null, null, new TextPattern(JsTokenizer.keywordStrings[24], 264), new TextPattern(JsTokenizer.keywordStrings[60], 288),
                null, null, null, null, new TextPattern(JsTokenizer.keywordStrings[74], 292), new TextPattern(JsTokenizer.keywordStrings[70], 294), null, null,
                null, null, new TextPattern(JsTokenizer.keywordStrings[4], 281), null, null, null, null, null, new TextPattern(JsTokenizer.keywordStrings[38], 276),
                null, new TextPattern(JsTokenizer.keywordStrings[14], 260), null, null, null, new TextPattern(JsTokenizer.keywordStrings[35], 270),
                new TextPattern(JsTokenizer.keywordStrings[50], 277), null, null, new TextPattern(JsTokenizer.keywordStrings[76], 278), null, new TextPattern(JsTokenizer.keywordStrings[68], 259),
                new TextPattern(JsTokenizer.keywordStrings[42], 289), null, new TextPattern(JsTokenizer.keywordStrings[53], 279), null, null, new TextPattern(JsTokenizer.keywordStrings[46], 258),
                null, new TextPattern(JsTokenizer.keywordStrings[57], 280), new TextPattern(JsTokenizer.keywordStrings[43], 282), null, new TextPattern(JsTokenizer.keywordStrings[49], 266), null,
                new TextPattern(JsTokenizer.keywordStrings[17], 285), null, new TextPattern(JsTokenizer.keywordStrings[29], 290), null, new TextPattern(JsTokenizer.keywordStrings[19], 267), null,
                new TextPattern(JsTokenizer.keywordStrings[66], 265), null, new TextPattern(JsTokenizer.keywordStrings[59], 273), new TextPattern(JsTokenizer.keywordStrings[69], 272), null, null,
                new TextPattern(JsTokenizer.keywordStrings[10], 274), null, null, null, null, null};
        tokensStrict = new TextPattern[]{null, new TextPattern(JsTokenizer.keywordStrings[64], 269), new TextPattern(JsTokenizer.keywordStrings[28], 268), null, new TextPattern(JsTokenizer.keywordStrings[5], 284),
                null, new TextPattern(JsTokenizer.keywordStrings[2], 283), null, null, null, new TextPattern(JsTokenizer.keywordStrings[72], 275), null, null, null,
                null, new TextPattern(JsTokenizer.keywordStrings[61], 291), new TextPattern(JsTokenizer.keywordStrings[31], 261), null, null, null, null, null,
                new TextPattern(JsTokenizer.keywordStrings[0], 293), null, null, new TextPattern(JsTokenizer.keywordStrings[26], 263), new TextPattern(JsTokenizer.keywordStrings[32], 286), null,
                null, null, null, null, null, new TextPattern(JsTokenizer.keywordStrings[20], 262), new TextPattern(JsTokenizer.keywordStrings[24], 264),
                new TextPattern(JsTokenizer.keywordStrings[60], 288), null, null, null, null, new TextPattern(JsTokenizer.keywordStrings[74], 292),
                new TextPattern(JsTokenizer.keywordStrings[70], 294), null, null, null, null, new TextPattern(JsTokenizer.keywordStrings[4], 281), null, null, null,
                null, null, new TextPattern(JsTokenizer.keywordStrings[38], 276), null, new TextPattern(JsTokenizer.keywordStrings[14], 260), null, null, null,
                new TextPattern(JsTokenizer.keywordStrings[35], 270), new TextPattern(JsTokenizer.keywordStrings[50], 277), null, null, new TextPattern(JsTokenizer.keywordStrings[76], 278), null,
                new TextPattern(JsTokenizer.keywordStrings[68], 259), new TextPattern(JsTokenizer.keywordStrings[42], 289), null, new TextPattern(JsTokenizer.keywordStrings[53], 279), null, null,
                new TextPattern(JsTokenizer.keywordStrings[46], 258), null, new TextPattern(JsTokenizer.keywordStrings[7], 280), new TextPattern(JsTokenizer.keywordStrings[63], 282), null,
                new TextPattern(JsTokenizer.keywordStrings[49], 266), null, new TextPattern(JsTokenizer.keywordStrings[17], 285), null, new TextPattern(JsTokenizer.keywordStrings[55], 290), null,
                new TextPattern(JsTokenizer.keywordStrings[19], 267), null, new TextPattern(JsTokenizer.keywordStrings[66], 265), null, new TextPattern(JsTokenizer.keywordStrings[59], 273),
                new TextPattern(JsTokenizer.keywordStrings[52], 272), null, null, new TextPattern(JsTokenizer.keywordStrings[10], 274), null, null, null, null, null};
    }

    private boolean atEnd;
}
