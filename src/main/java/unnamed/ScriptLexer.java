package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;

public class ScriptLexer implements TokenizerBase, Scanner
{
    private int status;
    private int[] wordBuf = new int[100];
    private int wordLength;
    private boolean projectOpen;
    private char[] chars;
    private int mark;
    private int commentDepth;
    private boolean interpolationDone;
    private String sourceName;
    private String text;
    private int i;
    private int prevChar;
    private int curChar;
    private int curStart;
    private int line;
    private int previousStart;
    private Dialect codeMode0;
    private boolean complex;
    private boolean atChar;
    private static final CharType[] charKinds;
    private static final TextPattern[] keywords;
    private static final int[] atVariants;
    private static final boolean[] softKeywordIds;
    private static final boolean[] hashedTokens;
    private static final int MIN_WORD_LENGTH = 2;
    private static final int MAX_WORD_LENGTH = 11;
    private static final int EOF = -1;
    private static final boolean[] validEscapes;
    private static final int STRING_OPEN_FLAG = 32768;
    private static final String[] strings;

    static {
        String[] decoded = new String[91];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int offset = -1;
        outer:
        while (true) {
            int seed = 1;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeString(seed, toKeyChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        strings = decoded;
                        charKinds = new CharType[]{CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.Y, CharType.N, CharType.N, CharType.N, CharType.Y,
                                CharType.Y, CharType.N, CharType.N, CharType.Y, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.O, CharType.Y, CharType.N, CharType.N, CharType.N, CharType.O, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.Y, CharType.N, CharType.Y, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.Y, CharType.N,
                                CharType.Y, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N, CharType.N,
                                CharType.N, CharType.N, CharType.N, CharType.N, CharType.N};
                        keywords = (new TextPattern[235]);
                        keywords[0] = null;
                        keywords[1] = new TextPattern(strings[20], 316, true);
                        keywords[2] = null;
                        keywords[3] = null;
                        keywords[4] = null;
                        keywords[5] = null;
                        keywords[6] = null;
                        keywords[7] = null;
                        keywords[8] = null;
                        keywords[9] = new TextPattern(strings[71], 317, true);
                        keywords[10] = new TextPattern(strings[86], 275, false);
                        keywords[11] = new TextPattern(strings[33], 282, false);
                        keywords[12] = new TextPattern(strings[19], 272, false);
                        keywords[13] = null;
                        keywords[14] = new TextPattern(strings[15], 307, true);
                        keywords[15] = new TextPattern(strings[3], 299, true);
                        keywords[16] = null;
                        keywords[17] = new TextPattern(strings[43], 281, false);
                        keywords[18] = new TextPattern(strings[1], 278, false);
                        keywords[19] = null;
                        keywords[20] = null;
                        keywords[21] = null;
                        keywords[22] = null;
                        keywords[23] = null;
                        keywords[24] = null;
                        keywords[25] = new TextPattern(strings[53], 309, true);
                        keywords[26] = new TextPattern(strings[58], 335, true);
                        keywords[27] = new TextPattern(strings[29], 297, true);
                        keywords[28] = null;
                        keywords[29] = null;
                        keywords[30] = null;
                        keywords[31] = null;
                        keywords[32] = null;
                        keywords[33] = null;
                        keywords[34] = new TextPattern(strings[59], 271, false);
                        keywords[35] = null;
                        keywords[36] = null;
                        keywords[37] = null;
                        keywords[38] = null;
                        keywords[39] = new TextPattern(strings[5], 322, true);
                        keywords[40] = null;
                        keywords[41] = null;
                        keywords[42] = new TextPattern(strings[89], 274, false);
                        keywords[43] = null;
                        keywords[44] = new TextPattern(strings[47], 284, false);
                        keywords[45] = new TextPattern(strings[90], 364, true);
                        keywords[46] = null;
                        keywords[47] = null;
                        keywords[48] = null;
                        keywords[49] = null;
                        keywords[50] = null;
                        keywords[51] = null;
                        keywords[52] = new TextPattern(strings[10], 325, true);
                        keywords[53] = null;
                        keywords[54] = new TextPattern(strings[7], 295, false);
                        keywords[55] = new TextPattern(strings[17], 313, true);
                        keywords[56] = null;
                        keywords[57] = new TextPattern(strings[63], 300, true);
                        keywords[58] = null;
                        keywords[59] = null;
                        keywords[60] = new TextPattern(strings[36], 287, false);
                        keywords[61] = null;
                        keywords[62] = null;
                        keywords[63] = null;
                        keywords[64] = new TextPattern(strings[61], 298, true);
                        keywords[65] = null;
                        keywords[66] = null;
                        keywords[67] = null;
                        keywords[68] = null;
                        keywords[69] = new TextPattern(strings[51], 294, false);
                        keywords[70] = new TextPattern(strings[85], 302, true);
                        keywords[71] = null;
                        keywords[72] = new TextPattern(strings[77], 341, true);
                        keywords[73] = new TextPattern(strings[9], 314, true);
                        keywords[74] = null;
                        keywords[75] = new TextPattern(strings[79], 326, true);
                        keywords[76] = null;
                        keywords[77] = new TextPattern(strings[45], 319, true);
                        keywords[78] = null;
                        keywords[79] = null;
                        keywords[80] = null;
                        keywords[81] = new TextPattern(strings[74], 318, true);
                        keywords[82] = new TextPattern(strings[83], 306, true);
                        keywords[83] = null;
                        keywords[84] = null;
                        keywords[85] = null;
                        keywords[86] = new TextPattern(strings[44], 330, true);
                        keywords[87] = null;
                        keywords[88] = null;
                        keywords[89] = null;
                        keywords[90] = new TextPattern(strings[2], 331, true);
                        keywords[91] = null;
                        keywords[92] = null;
                        keywords[93] = null;
                        keywords[94] = null;
                        keywords[95] = null;
                        keywords[96] = null;
                        keywords[97] = new TextPattern(strings[57], 276, false);
                        keywords[98] = null;
                        keywords[99] = null;
                        keywords[100] = null;
                        keywords[101] = null;
                        keywords[102] = new TextPattern(strings[54], 320, true);
                        keywords[103] = new TextPattern(strings[0], 296, false);
                        keywords[104] = null;
                        keywords[105] = null;
                        keywords[106] = new TextPattern(strings[24], 329, true);
                        keywords[107] = null;
                        keywords[108] = null;
                        keywords[109] = null;
                        keywords[110] = new TextPattern(strings[37], 273, false);
                        keywords[111] = null;
                        keywords[112] = new TextPattern(strings[16], 285, false);
                        keywords[113] = null;
                        keywords[114] = null;
                        keywords[115] = null;
                        keywords[116] = null;
                        keywords[117] = null;
                        keywords[118] = null;
                        keywords[119] = null;
                        keywords[120] = new TextPattern(strings[64], 332, true);
                        keywords[121] = null;
                        keywords[122] = null;
                        keywords[123] = new TextPattern(strings[75], 311, true);
                        keywords[124] = null;
                        keywords[125] = null;
                        keywords[126] = null;
                        keywords[127] = null;
                        keywords[128] = new TextPattern(strings[87], 312, true);
                        keywords[129] = null;
                        keywords[130] = new TextPattern(strings[39], 286, false);
                        keywords[131] = new TextPattern(strings[49], 283, false);
                        keywords[132] = null;
                        keywords[133] = new TextPattern(strings[13], 338, true);
                        keywords[134] = null;
                        keywords[135] = null;
                        keywords[136] = null;
                        keywords[137] = null;
                        keywords[138] = null;
                        keywords[139] = null;
                        keywords[140] = new TextPattern(strings[32], 269, false);
                        keywords[141] = null;
                        keywords[142] = null;
                        keywords[143] = null;
                        keywords[144] = null;
                        keywords[145] = new TextPattern(strings[28], 310, true);
                        keywords[146] = null;
                        keywords[147] = null;
                        keywords[148] = null;
                        keywords[149] = new TextPattern(strings[46], 289, false);
                        keywords[150] = new TextPattern(strings[41], 327, true);
                        keywords[151] = new TextPattern(strings[80], 280, false);
                        keywords[152] = null;
                        keywords[153] = new TextPattern(strings[38], 303, true);
                        keywords[154] = null;
                        keywords[155] = null;
                        keywords[156] = new TextPattern(strings[73], 336, true);
                        keywords[157] = new TextPattern(strings[69], 277, false);
                        keywords[158] = null;
                        keywords[159] = null;
                        keywords[160] = null;
                        keywords[161] = null;
                        keywords[162] = new TextPattern(strings[52], 279, false);
                        keywords[163] = null;
                        keywords[164] = null;
                        keywords[165] = null;
                        keywords[166] = null;
                        keywords[167] = null;
                        keywords[168] = new TextPattern(strings[30], 339, true);
                        keywords[169] = new TextPattern(strings[84], 288, false);
                        keywords[170] = null;
                        keywords[171] = null;
                        keywords[172] = new TextPattern(strings[11], 340, true);
                        keywords[173] = null;
                        keywords[174] = null;
                        keywords[175] = null;
                        keywords[176] = new TextPattern(strings[67], 270, false);
                        keywords[177] = null;
                        keywords[178] = new TextPattern(strings[25], 323, true);
                        keywords[179] = null;
                        keywords[180] = new TextPattern(strings[55], 304, true);
                        keywords[181] = null;
                        keywords[182] = null;
                        keywords[183] = null;
                        keywords[184] = null;
                        keywords[185] = null;
                        keywords[186] = null;
                        keywords[187] = new TextPattern(strings[72], 334, true);
                        keywords[188] = null;
                        keywords[189] = null;
                        keywords[190] = new TextPattern(strings[35], 305, true);
                        keywords[191] = null;
                        keywords[192] = null;
                        keywords[193] = new TextPattern(strings[65], 328, true);
                        keywords[194] = null;
                        keywords[195] = null;
                        keywords[196] = new TextPattern(strings[50], 290, false);
                        keywords[197] = null;
                        keywords[198] = new TextPattern(strings[14], 333, true);
                        keywords[199] = null;
                        keywords[200] = null;
                        keywords[201] = null;
                        keywords[202] = null;
                        keywords[203] = new TextPattern(strings[70], 315, true);
                        keywords[204] = null;
                        keywords[205] = new TextPattern(strings[68], 301, true);
                        keywords[206] = null;
                        keywords[207] = null;
                        keywords[208] = null;
                        keywords[209] = null;
                        keywords[210] = null;
                        keywords[211] = null;
                        keywords[212] = null;
                        keywords[213] = null;
                        keywords[214] = new TextPattern(strings[62], 324, true);
                        keywords[215] = null;
                        keywords[216] = new TextPattern(strings[81], 337, true);
                        keywords[217] = new TextPattern(strings[82], 292, false);
                        keywords[218] = null;
                        keywords[219] = null;
                        keywords[220] = new TextPattern(strings[12], 291, false);
                        keywords[221] = null;
                        keywords[222] = new TextPattern(strings[78], 308, true);
                        keywords[223] = null;
                        keywords[224] = new TextPattern(strings[40], 321, true);
                        keywords[225] = null;
                        keywords[226] = null;
                        keywords[227] = null;
                        keywords[228] = null;
                        keywords[229] = null;
                        keywords[230] = null;
                        keywords[231] = null;
                        keywords[232] = new TextPattern(strings[60], 293, false);
                        keywords[233] = null;
                        keywords[234] = new TextPattern(strings[21], 387, true);
                        atVariants = new int[388];
                        atVariants[285] = 365;
                        atVariants[272] = 366;
                        atVariants[270] = 367;
                        atVariants[287] = 368;
                        atVariants[286] = 369;
                        softKeywordIds = new boolean[388];
                        for (TextPattern k : keywords) {
                            if (k != null && k.isSoft()) {
                                softKeywordIds[k.getFlags()] = true;
                            }
                        }

                        hashedTokens = new boolean[388];
                        hashedTokens[268] = true;
                        hashedTokens[370] = true;
                        hashedTokens[266] = true;
                        hashedTokens[384] = true;
                        hashedTokens[261] = true;
                        hashedTokens[267] = true;
                        validEscapes = new boolean[256];
                        validEscapes[116] = true;
                        validEscapes[98] = true;
                        validEscapes[114] = true;
                        validEscapes[110] = true;
                        validEscapes[39] = true;
                        validEscapes[34] = true;
                        validEscapes[92] = true;
                        validEscapes[36] = true;
                        validEscapes[117] = true;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0004';
                        offset = -1;
                        break;
                }
                seed = 112;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    @Override
    public LexState scan(TextSource2 textSource, char[] chars, char[] states, int start, int end, LexState state, LexState unused, ErrorListener outCursor) {
        // 保存当前方言与基本状态
        codeMode0 = Dialect.CSD;
        projectOpen = true;

        int prevFlags = state.getBits();
        interpolationDone = (prevFlags & 0x8000) != 0;
        commentDepth = prevFlags & 0x7fff;
        boolean atStartOfComment = commentDepth > 0;

        this.chars = chars;
        mark = end;
        i = start;
        while (i < mark && (states[i] & 0x200) != 0) i++;

        advance();
        int changeStart = -1;
        int writePos = curStart;

        // 从输入恢复可能的字符串插值栈
        ArrayDeque<Interpolation> interpStack = new ArrayDeque<>();
        if (state instanceof NodeDequeTag) {
            NodeDequeTag nd = (NodeDequeTag) state;
            for (Interpolation node : nd.nodes) {
                interpStack.push(node.copy());
            }
        }

        boolean initialInterpolation = interpolationDone || (!interpStack.isEmpty() && interpStack.peek().braceDepth == 0);
        prevChar = 0;
        int previousToken;

        Position posOut = new Position();
        while (prevChar != -1 && (previousToken = scanToken(posOut, interpStack)) != 0) {
            int p;
            int nextToken;
            // 重置 token 之前位置的标志位
            int pp;
            for (pp = writePos; pp < posOut.start; pp++) {
                int old = states[pp];
                if ((old & 0x200) == 0 && (old & 0x100) == 0) {
                    states[pp] &= 0xff00;
                    if (changeStart < 0 && (states[pp] & 0x3f) != (old & 0x3f)) {
                        changeStart = pp;
                    }
                }
            }

            // 根据 token 推断粗粒度样式标志到 nextToken
            nextToken = 0;
            switch (previousToken) {
                case '[':
                case ']':
                    nextToken = 15;
                    break;
                case 40:
                case 41:
                    nextToken = 14;
                    break;
                case 123:
                case 125:
                    nextToken = 13;
                    break;
                case 261:
                    nextToken = 4;
                    break;
                case 263:
                    nextToken = 7;
                    break;
                case 266:
                    nextToken = 1;
                    break;
                case 268:
                case 370:
                case 371:
                    nextToken = 6;
                    break;
                case 372:
                case 385:
                    nextToken = 5;
                    break;
                case 383:
                    nextToken = 2;
                    break;
                case 384:
                    nextToken = 3;
                    break;
            }

            // 写入新的样式标志
            for (p = posOut.start; p <= posOut.end; p++) {
                int old = states[p];
                if ((old & 0x200) == 0 && (old & 0x100) == 0) {
                    states[p] &= 0xff00;
                    states[p] |= nextToken;
                    if (changeStart < 0 && (states[p] & 0x3f) != (old & 0x3f)) {
                        changeStart = p;
                    }
                }

                if (previousToken == 372) { // '@[' 只有第一个字符使用 token 样式
                    nextToken = 15;
                }
            }

            // 设置 token 的附加标志位
            writePos = p;
            if (commentDepth == 0 && !interpolationDone) {
                states[posOut.end] |= 0x80;
            }
            if (atStartOfComment || initialInterpolation) {
                atStartOfComment = false;
            } else {
                states[posOut.start] |= 0x40;
            }
        }

        // 清除尾部标志
        for (; writePos < mark; writePos++) {
            int old2 = states[writePos];
            if ((old2 & 0x200) == 0 && (old2 & 0x100) == 0) {
                states[writePos] &= 0xff00;
                if (changeStart < 0 && (states[writePos] & 0x3f) != (old2 & 0x3f)) {
                    changeStart = writePos;
                }
            }
        }

        this.chars = null;
        if (outCursor != null) {
            outCursor.setIndex(changeStart);
        }

        int flags = commentDepth + (interpolationDone ? 0x8000 : 0);
        if (!interpStack.isEmpty()) {
            return new NodeDequeTag(flags, interpStack);
        }
        return LexState.of(flags);
    }

    public String takeText() {
        chars = null;
        String s = text;
        text = null;
        return s;
    }

    @Override
    public int getState() {
        return status;
    }

    @Override
    public String getErrorMessage() {
        return text;
    }

    public String bufferString() {
        return new String(wordBuf, 0, wordLength);
    }

    public int lineOf(int idx) {
        return CaretFormatter.countLines(idx, chars, mark);
    }

    @Override
    public void reset(TextSource2 src, char[] source, int sourceLength,
                      String sourceName, Dialect codeMode) {
        text = null;
        status = 0;
        this.sourceName = sourceName;
        projectOpen = false;
        mark = sourceLength;
        i = 0;
        codeMode0 = codeMode;
        chars = source;
        wordLength = 0;
        complex = false;
        advance();
    }

    public boolean isInBlockComment() {
        return commentDepth > 0;
    }

    @Override
    public int nextToken(Position outPos) {
        ArrayDeque<Interpolation> dummy = new ArrayDeque<>();
        return scanToken(outPos, dummy);
    }

    private int scanToken(Position pos, Deque<Interpolation> interpStack) {
        int result = -1;
        int tokenStart = 0;
        int tokenLine = 0;
        int nestedBraceDepth = 0;
        int lineStart = -1;
        boolean afterInterpolation = !interpStack.isEmpty() && interpStack.peek().resume;
        boolean transparent = !interpStack.isEmpty() && interpStack.peek().simple;
        if (transparent) {
            interpStack.peek().simple = true;
            interpStack.peek().resume = true;
        }
        if (projectOpen && (!interpStack.isEmpty() || interpolationDone)) {
            lineStart = curStart;
        }
        while (result == -1 || !projectOpen && (interpolationDone || !interpStack.isEmpty())) {
            tokenStart = curStart;
            tokenLine = line;
            if (curChar == -1) {
                result = 0;
                break;
            }
            if (projectOpen && commentDepth > 0) {
                result = scanComment(tokenStart, false);
                if (interpolationDone || !interpStack.isEmpty()) {
                    continue;
                }
            } else if (projectOpen && (interpolationDone || afterInterpolation)) {
                if (afterInterpolation) {
                    interpStack.pop();
                }
                result = scanString(interpolationDone, tokenStart, interpStack);
                if (!interpStack.isEmpty()) {
                    continue;
                }
            } else {
                if (!projectOpen && !interpStack.isEmpty() && interpStack.peek().simple) {
                    interpStack.peek().resume = true;
                }
                if (projectOpen || !interpolationDone && (interpStack.isEmpty() || !interpStack.peek().resume)) {
                    advance();
                    if (isIdentStart(prevChar)) {
                        result = scanWord(false);
                        if (projectOpen && result != 268 && result != 370) {
                            result = 383;
                        }
                    } else if (!CharClass.isDigit(prevChar) && (prevChar != 46 || !CharClass.isDigit(curChar))) {
                        switch (prevChar) {
                            case -1:
                                result = 0;
                                break;
                            case 10:
                                if (codeMode0 == Dialect.CPG) {
                                    LayoutSolver.markSeparator(tokenStart);
                                }
                                result = 10;
                                break;
                            case 33: {
                                if (curChar == 61) {
                                    if (!projectOpen) {
                                        result = 345;
                                    }
                                    advance();
                                    if (curChar == 61) {
                                        if (!projectOpen) {
                                            result = 346;
                                        }
                                        advance();
                                    }
                                    break;
                                }
                                if (curChar == 105) {
                                    LexerMark saved = saveState();
                                    advance();
                                    // "!in" / "!is" 只在后面不是标识符字符时成立
                                    boolean isCheck = curChar == 110 || curChar == 115;
                                    if (isCheck) {
                                        int kind = curChar;
                                        advance();
                                        isCheck = !isIdentPart(curChar);
                                        if (isCheck) {
                                            if (projectOpen) {
                                                result = 383;
                                            } else {
                                                result = kind == 110 ? 343 : 344;
                                            }
                                        }
                                    }
                                    if (!isCheck) {
                                        restoreState(saved);
                                        result = projectOpen ? 385 : 33;
                                    }
                                    break;
                                }
                                if (projectOpen) {
                                    result = 385;
                                    break;
                                }
                                if (curChar != 32 && curChar != 9 && curChar != 12 && (curChar != 92 || chars[i] != '\\' && chars[i] != '*')) {
                                    result = 33;
                                    break;
                                }
                                result = 347;
                                break;
                            }
                            case 34: {
                                boolean triple = false;
                                if (curChar == 34) {
                                    advance();
                                    if (curChar != 34) {
                                        result = 266;
                                        break;
                                    }
                                    advance();
                                    triple = true;
                                }
                                result = scanString(triple, tokenStart, interpStack);
                                if (lineStart == -1 && !interpStack.isEmpty()) {
                                    lineStart = tokenStart;
                                }
                                break;
                            }
                            case 35:
                                if (curChar == 33) {
                                    while (curChar != -1 && curChar != 13 && curChar != 10) {
                                        advance();
                                    }
                                    result = 263;
                                    break;
                                }
                                result = projectOpen ? 385 : 35;
                                break;
                            case 37:
                                result = projectOpen ? 385 : 37;
                                if (curChar == 61) {
                                    if (!projectOpen) {
                                        result = 354;
                                    }
                                    advance();
                                }
                                break;
                            case 38:
                                if (curChar == 38) {
                                    result = projectOpen ? 385 : 355;
                                    advance();
                                    break;
                                }
                                result = 382;
                                reportError(strings[22], tokenStart, curStart, false);
                                break;
                            case 39: {
                                if (curChar != 39 && curChar != 92 && curChar != 10 && curChar != 13) {
                                    advance();
                                    result = projectOpen ? 266 : 267;
                                    if (curChar == 39) {
                                        advance();
                                        break;
                                    }
                                    result = 382;
                                    reportError(strings[6], tokenStart, tokenStart, false);
                                    break;
                                }
                                if (curChar == 92) {
                                    advance();
                                    if (curChar >= 0 && curChar < 256 && !validEscapes[curChar]) {
                                        reportError(strings[88], curStart, curStart + 1, false);
                                    }
                                    int escape = curChar;
                                    if (curChar != -1) {
                                        advance();
                                    }
                                    if (escape == 117) {
                                        int digits = 0;
                                        while (curChar != -1 && curChar != 39 && curChar != 10 && curChar != 13) {
                                            digits++;
                                            if (!CharClass.isHexDigit(curChar)) {
                                                result = 382;
                                                reportError(strings[56], curStart, curStart + 1, false);
                                                break;
                                            }
                                            advance();
                                        }
                                        if (digits != 4) {
                                            result = 382;
                                            reportError(strings[48], curStart, curStart, false);
                                        }
                                    }
                                    if (result != 382 && curChar == 39) {
                                        result = projectOpen ? 266 : 267;
                                        advance();
                                        break;
                                    }
                                    result = 382;
                                    reportError(strings[27], tokenStart, tokenStart, false);
                                    break;
                                }
                                result = 382;
                                reportError(strings[27], tokenStart, tokenStart, false);
                                break;
                            }
                            case 42:
                                result = projectOpen ? 385 : 42;
                                if (curChar == 61) {
                                    if (!projectOpen) {
                                        result = 353;
                                    }
                                    advance();
                                }
                                break;
                            case 43:
                                result = projectOpen ? 385 : 43;
                                if (curChar == 61) {
                                    if (!projectOpen) {
                                        result = 348;
                                    }
                                    advance();
                                    break;
                                }
                                if (curChar == 43) {
                                    if (!projectOpen) {
                                        result = 349;
                                    }
                                    advance();
                                }
                                break;
                            case 45:
                                result = projectOpen ? 385 : 45;
                                if (curChar == 61) {
                                    if (!projectOpen) {
                                        result = 350;
                                    }
                                    advance();
                                    break;
                                }
                                if (curChar == 45) {
                                    if (!projectOpen) {
                                        result = 351;
                                    }
                                    advance();
                                    break;
                                }
                                if (curChar == 62) {
                                    if (!projectOpen) {
                                        result = 352;
                                    }
                                    advance();
                                }
                                break;
                            case 46:
                                result = projectOpen ? 385 : 46;
                                if (curChar == 46) {
                                    if (!projectOpen) {
                                        result = 362;
                                    }
                                    advance();
                                    if (curChar == 60) {
                                        if (!projectOpen) {
                                            result = 386;
                                        }
                                        advance();
                                        break;
                                    }
                                    if (curChar == 46) {
                                        if (!projectOpen) {
                                            result = 262;
                                        }
                                        advance();
                                    }
                                }
                                break;
                            case 47:
                                if (curChar == 42) {
                                    commentDepth = 1;
                                    advance();
                                    result = scanComment(tokenStart, true);
                                    break;
                                }
                                if (curChar == 47) {
                                    if (projectOpen || codeMode0 == Dialect.COMP) {
                                        result = 384;
                                    }
                                    while (curChar != -1 && curChar != 10 && curChar != 13) {
                                        advance();
                                    }
                                    if (codeMode0 == Dialect.CPG) {
                                        LayoutSolver.markRange(tokenStart, curStart - 1);
                                    }
                                    break;
                                }
                                if (curChar == 61) {
                                    result = projectOpen ? 385 : 264;
                                    advance();
                                    break;
                                }
                                result = projectOpen ? 385 : 47;
                                break;
                            case 58:
                                result = projectOpen ? 385 : 58;
                                if (curChar == 58) {
                                    if (!projectOpen) {
                                        result = 361;
                                    }
                                    advance();
                                }
                                break;
                            case 59:
                                result = 59;
                                if (curChar == 59) {
                                    result = 265;
                                    advance();
                                }
                                break;
                            case 60:
                                result = projectOpen ? 385 : 60;
                                if (curChar == 61) {
                                    if (!projectOpen) {
                                        result = 358;
                                    }
                                    advance();
                                }
                                break;
                            case 61:
                                result = projectOpen ? 385 : 61;
                                if (curChar == 61) {
                                    if (!projectOpen) {
                                        result = 259;
                                    }
                                    advance();
                                    if (curChar == 61) {
                                        if (!projectOpen) {
                                            result = 260;
                                        }
                                        advance();
                                    }
                                    break;
                                }
                                if (curChar == 62) {
                                    if (!projectOpen) {
                                        result = 258;
                                    }
                                    advance();
                                }
                                break;
                            case 62:
                                result = projectOpen ? 385 : 62;
                                if (curChar == 61) {
                                    if (!projectOpen) {
                                        result = 357;
                                    }
                                    advance();
                                }
                                break;
                            case 63:
                                if (projectOpen) {
                                    result = 385;
                                    break;
                                }
                                if (curChar != 32 && curChar != 9 && curChar != 12 && (curChar != 92 || chars[i] != '\\' && chars[i] != '*')) {
                                    result = 359;
                                    break;
                                }
                                result = 360;
                                break;
                            case 64: {
                                result = projectOpen ? 385 : 64;
                                if (curChar == 91) {
                                    result = 372;
                                    advance();
                                    break;
                                }
                                if (curChar == 96) {
                                    do {
                                        advance();
                                    } while (curChar != -1 && curChar != 13 && curChar != 10 && curChar != 96);
                                    if (curChar == 96) {
                                        advance();
                                        result = 371;
                                        break;
                                    }
                                    result = 382;
                                    reportError(strings[18], tokenStart, curStart, false);
                                    break;
                                }
                                if (isIdentStart(curChar)) {
                                    LexerMark wasState = saveState();
                                    advance();
                                    int r2 = scanWord(true);
                                    if (r2 != 371) {
                                        restoreState(wasState);
                                        break;
                                    }
                                    result = r2;
                                }
                                break;
                            }
                            case 96:
                                result = 268;
                                do {
                                    advance();
                                } while (curChar != -1 && curChar != 13 && curChar != 10 && curChar != 96);
                                if (curChar == 96) {
                                    advance();
                                    if (curChar == 64) {
                                        result = 370;
                                        advance();
                                    }
                                    break;
                                }
                                result = 382;
                                reportError(strings[31], tokenStart, curStart, false);
                                break;
                            case 124:
                                if (curChar == 124) {
                                    result = projectOpen ? 385 : 356;
                                    advance();
                                    break;
                                }
                                result = 382;
                                reportError(strings[76], tokenStart, curStart, false);
                                break;
                            default:
                                if ((prevChar & 0xff) == prevChar && charKinds[prevChar] != CharType.N) {
                                    result = projectOpen && (prevChar & 0xff) == prevChar && charKinds[prevChar] == CharType.O ? 385 : prevChar;
                                }
                                if (prevChar == 125 && !interpStack.isEmpty()) {
                                    Interpolation t = interpStack.peek();
                                    if (!t.resume && --t.braceDepth == 0) {
                                        t.resume = true;
                                    }
                                    break;
                                }
                                if (prevChar == 123 && !interpStack.isEmpty()) {
                                    interpStack.peek().braceDepth++;
                                }
                                break;
                        }
                    } else {
                        int numberStart = previousStart;
                        result = 261;
                        if (prevChar != 48 || curChar != -1 && curChar != 120 && curChar != 88 && curChar != 98 && curChar != 66) {
                            boolean isFloat = prevChar == 46;
                            while (CharClass.isDigit(curChar) || curChar == 95) {
                                advance();
                            }
                            if (!isFloat) {
                                isFloat = curChar == 46 && CharClass.isDigit(chars[i]);
                                if (isFloat) {
                                    advance();
                                    if (curChar == 95) {
                                        reportError(strings[8], curStart, curStart, false);
                                    }
                                    while (CharClass.isDigit(curChar) || curChar == 95) {
                                        advance();
                                    }
                                }
                            }
                            if (prevChar == 95) {
                                reportError(strings[34], previousStart, curStart - 1, false);
                            }
                            if (curChar != 101 && curChar != 69) {
                                if (!isFloat && (curChar == 108 || curChar == 76 || curChar == 117 || curChar == 85)) {
                                    boolean isUnsigned = curChar == 117 || curChar == 85;
                                    advance();
                                    if (isUnsigned && (curChar == 108 || curChar == 76)) {
                                        advance();
                                    }
                                } else if (curChar == 102 || curChar == 70) {
                                    advance();
                                }
                            } else {
                                advance();
                                if (curChar == 43 || curChar == 45) {
                                    advance();
                                }
                                if (curChar == 95) {
                                    reportError(strings[34], curStart, curStart, false);
                                }
                                int exponentDigits = 0;
                                while (CharClass.isDigit(curChar) || curChar == 95) {
                                    advance();
                                    ++exponentDigits;
                                }
                                if (exponentDigits == 0) {
                                    reportError(strings[23], numberStart, curStart, false);
                                }
                                if (prevChar == 95) {
                                    reportError(strings[34], previousStart, curStart - 1, false);
                                }
                                if (curChar == 102 || curChar == 70) {
                                    advance();
                                }
                            }
                        } else {
                            if (curChar == 120 || curChar == 88) {
                                advance();
                                if (curChar == 95) {
                                    reportError(strings[34], curStart, curStart, false);
                                }
                                while (CharClass.isHexDigit(curChar) || curChar == 95) {
                                    advance();
                                }
                                if (prevChar == 95) {
                                    reportError(strings[34], previousStart, curStart - 1, false);
                                }
                            } else if (curChar == 98 || curChar == 66) {
                                advance();
                                if (curChar == 95) {
                                    reportError(strings[34], curStart, curStart, false);
                                }
                                while (curChar == 48 || curChar == 49 || curChar == 95) {
                                    advance();
                                }
                                if (prevChar == 95) {
                                    reportError(strings[34], previousStart, curStart - 1, false);
                                }
                            }
                            if (curChar == 108 || curChar == 76 || curChar == 117 || curChar == 85) {
                                boolean isUnsigned = curChar == 117 || curChar == 85;
                                advance();
                                if (isUnsigned && (curChar == 108 || curChar == 76)) {
                                    advance();
                                }
                            }
                        }
                    }
                    if (codeMode0 != Dialect.INFO && codeMode0 != Dialect.INFO2) {
                        continue;
                    }
                    // INFO 模式只保留不超过允许嵌套层级的 token
                    int limit = codeMode0 == Dialect.INFO ? 0 : 1;
                    int depth = nestedBraceDepth;
                    if (result == 123) {
                        nestedBraceDepth++;
                    } else if (result == 125) {
                        nestedBraceDepth--;
                        depth--;
                    }
                    if (depth > limit && result != 0) {
                        result = -1;
                    }
                    continue;
                }
                if (!interpStack.isEmpty() && interpStack.peek().resume) {
                    interpStack.pop();
                }
                result = scanString(interpolationDone, tokenStart, interpStack);
                if (!interpStack.isEmpty()) {
                    continue;
                }
            }
            break;
        }
        pos.start = (lineStart >= 0 ? lineStart : tokenStart);
        pos.end = curStart - 1;
        pos.line = tokenLine;
        if (codeMode0 == Dialect.CPG && result != 0) {
            LayoutSolver.setValue(tokenStart, curStart - 1, (short) result);
        }
        return result;
    }

    private int scanWord(boolean fromAt) {
        int token = fromAt ? 371 : 268;
        int count = 0;
        wordBuf[count++] = prevChar;
        while (curChar != -1 && isIdentPart(curChar)) {
            if (count + 1 >= wordBuf.length) {
                int[] buf2 = new int[wordBuf.length * 2];
                System.arraycopy(wordBuf, 0, buf2, 0, wordBuf.length);
                wordBuf = buf2;
            }
            wordBuf[count++] = curChar;
            advance();
        }
        wordLength = count;
        if (count >= 2 && count <= 11) {
            // 关键字哈希表的槽位
            int slot = (count + wordBuf[0] * 14 + wordBuf[1] * 18 + (count > 2 ? wordBuf[2] * 12 : 0)) % 235;
            if (keywords[slot] != null && keywords[slot].matches(wordBuf, count)) {
                if (fromAt) {
                    if (!keywords[slot].isSoft()) {
                        token = -1;
                    }
                    return token;
                }
                token = keywords[slot].getFlags();
                if (token == 269 && curChar == 63) {
                    token = 342;
                    advance();
                } else if (curChar == 64) {
                    if (atVariants[token] != 0) {
                        token = atVariants[token];
                        advance();
                    } else if (keywords[slot].isSoft()) {
                        token = 370;
                        advance();
                    }
                }
            }
            if (!projectOpen && token == 274 && codeMode0 == Dialect.CSD) {
                int savedPos = i;
                int savedStart = curStart;
                int savedPrevStart = previousStart;
                int savedChar = curChar;
                while (curChar == 32 || curChar == 9) {
                    advance();
                }
                if (curChar == 105) {
                    advance();
                    if (curChar == 102) {
                        advance();
                        if ((curChar & 0xffff) == curChar && !isIdentPart(curChar)) {
                            token = 363;
                        }
                    }
                }
                if (token != 363) {
                    i = savedPos;
                    curStart = savedStart;
                    previousStart = savedPrevStart;
                    curChar = savedChar;
                }
            }
        }
        if (!fromAt && token == 268 && curChar == 64) {
            token = 370;
            advance();
        }
        return token;
    }

    private int scanString(boolean end, int cacheBits, Deque<? super Interpolation> entryPoints) {
        while (curChar != -1 && (!projectOpen || !end || curChar != 10 && curChar != 13)) {
            if (curChar == 10) {
                if (codeMode0 == Dialect.CPG) {
                    LayoutSolver.markSeparator(curStart);
                }
                advance();
                continue;
            }
            if (curChar == 34) {
                if (end) {
                    advance();
                    if (curChar != 34) {
                        continue;
                    }
                    advance();
                    if (curChar != 34) {
                        continue;
                    }
                }
            } else {
                if (curChar != 92) {
                    if (curChar == 36) {
                        advance();
                        if (isIdentStart(curChar)) {
                            entryPoints.push(new Interpolation(end, true, cacheBits));
                            return 266;
                        }
                        if (curChar == 96) {
                            LexerMark state2 = saveState();
                            do {
                                advance();
                            } while (curChar != -1 && curChar != 13 && curChar != 10 && curChar != 96);
                            boolean expr = curChar == 96;
                            restoreState(state2);
                            if (expr) {
                                entryPoints.push(new Interpolation(end, true, cacheBits));
                                return 266;
                            }
                            advance();
                            continue;
                        }
                        if (curChar == 123) {
                            entryPoints.push(new Interpolation(end, false, cacheBits));
                            return 266;
                        }
                        continue;
                    }
                    advance();
                    continue;
                }
                advance();
                if (curChar != -1 && (!projectOpen || end || curChar != 10 && curChar != 13)) {
                    advance();
                    continue;
                }
            }
            break;
        }
        int cacheBits_return = 266;
        if (curChar == 34) {
            advance();
            interpolationDone = false;
        } else if (codeMode0 != Dialect.EVAL && !projectOpen) {
            cacheBits_return = 382;
            reportError(strings[26], cacheBits, cacheBits, false);
        } else {
            interpolationDone = true;
        }
        return cacheBits_return;
    }

    private int scanComment(int lineStart, boolean skipInitial) {
        int result = -1;
        if (projectOpen || codeMode0 == Dialect.COMP) {
            result = 384;
        }
        boolean lookahead1 = skipInitial;
        int lookahead2 = 0;
        while (curChar != -1 && commentDepth > 0) {
            if (prevChar == 47 && curChar == 42 && lookahead2 == 0) {
                ++commentDepth;
                lookahead1 = true;
            } else if (prevChar == 42 && curChar == 47 && !lookahead1) {
                --commentDepth;
                lookahead2 = 1;
            } else {
                if (curChar == 10 && codeMode0 == Dialect.CPG) {
                    LayoutSolver.markSeparator(curStart);
                }
                lookahead1 = false;
                lookahead2 = 0;
            }
            advance();
        }
        if (commentDepth == 0) {
            if (codeMode0 == Dialect.CPG) {
                LayoutSolver.markRange(lineStart, curStart);
            }
        } else {
            if (codeMode0 != Dialect.EVAL && !projectOpen) {
                result = 382;
                reportError(strings[42], lineStart, lineStart, false);
            }
        }
        return result;
    }

    @Override
    public long nextTokenWithValue(Position out) {
        Deque<Interpolation> stack = new ArrayDeque<>();
        int token = scanToken(out, stack);
        long high = ((long) token) << 48;
        if (!hashedTokens[token]) {
            return high;
        }
        if (token == 268 || token == 370) {
            high |= 0x8000000000000000L;
        } else if (token == 266) {
            high |= 0x4000000000000000L;
        } else if (token == 384) {
            high |= 0xC000000000000000L;
        }
        return high | Crc48.hash(chars, out.start, out.end - out.start + 1);
    }

    @Override
    public void begin(Object source, char[] chars, int length, String path) {
        reset((TextSource2) source, chars, length, path, Dialect.CSD);
    }

    public void setUseAlternate(boolean ua) {
        atChar = ua;
    }

    @Override
    public void reset() {
        text = null;
        status = 0;
    }

    @Override
    public void setError(String msg, int start, int end) {
        reportError(msg, start, end, true);
    }

    @Override
    public void reportError(String msg, int start, int end, boolean highlightAtEnd) {
        if (text == null) {
            EnumSet<ReportFlag> flags = EnumSet.noneOf(ReportFlag.class);
            if (complex) {
                flags.add(ReportFlag.SINGLE_LINE);
            }
            if (highlightAtEnd) {
                flags.add(ReportFlag.AT_OR_BEFORE);
            }
            text = CaretFormatter.formatMessage(sourceName, msg, chars, mark, start, end - start + 1, flags);
        }
        status = 2;
    }

    public void addErrorAlternate(String m1, String m2, int start, int end, boolean highlightAtEnd) {
        if (text == null) {
            EnumSet<ReportFlag> flags = EnumSet.noneOf(ReportFlag.class);
            if (complex) {
                flags.add(ReportFlag.SINGLE_LINE);
            }
            if (highlightAtEnd) {
                flags.add(ReportFlag.AT_OR_BEFORE);
            }
            String msg = atChar ? m2 : m1;
            text = CaretFormatter.formatMessage(sourceName, msg, chars, mark, start, end - start + 1, flags);
        }
        status = 2;
    }

    @Override
    public void setError(String msg, Position range) {
        setTextRangeFull(msg, range, true, false);
    }

    public void setTextRangeFull(String msg, Position range, boolean multiLineAllowed, boolean force) {
        if (text == null || force) {
            if (range != null) {
                EnumSet<ReportFlag> flags = EnumSet.noneOf(ReportFlag.class);
                if (complex) {
                    flags.add(ReportFlag.SINGLE_LINE);
                }
                if (multiLineAllowed) {
                    flags.add(ReportFlag.AT_OR_BEFORE);
                }
                text = CaretFormatter.formatMessage(sourceName, msg, chars, mark, range.start, range.end - range.start + 1, flags);
            } else {
                text = msg;
            }
            status = 2;
        } else if (msg == null && range == null) {
            text = null;
        }
    }

    public void setSingleLine(boolean bl) {
        complex = bl;
    }

    private void advance() {
        prevChar = curChar;
        previousStart = curStart;
        curStart = i;
        if (i >= mark) {
            curChar = -1;
            return;
        }
        curChar = chars[i++];
        // handle surrogate pairs
        if (Character.isHighSurrogate((char) curChar)) {
            if (i >= mark) {
                reportError(strings[4], i - 1, i, false);
            } else if (!Character.isLowSurrogate(chars[i])) {
                reportError(strings[66], i, i + 1, false);
            } else {
                curChar = Character.toCodePoint((char) curChar, chars[i++]);
            }
        }
        if (curChar == 10) {
            line++;
        }
    }

    private LexerMark saveState() {
        LexerMark s = new LexerMark();
        s.prevChar = prevChar;
        s.curChar = curChar;
        s.pos = i;
        s.prevStart = previousStart;
        s.curStart = curStart;
        s.line = line;
        return s;
    }

    private void restoreState(LexerMark s) {
        prevChar = s.prevChar;
        curChar = s.curChar;
        i = s.pos;
        previousStart = s.prevStart;
        curStart = s.curStart;
        line = s.line;
    }

    public static String parseQualifiedName(char[] chars, int len) {
        ScriptLexer lx = new ScriptLexer();
        lx.reset(null, chars, len, "", Dialect.CSD);
        Position p = new Position();
        int ty;
        do {
            ty = lx.nextToken(p);
        } while (ty != 0 && ty != 284 && ty != 382);
        if (ty != 284) {
            lx.takeText();
            return null;
        }
        StringBuilder sb = new StringBuilder();
        while ((ty = lx.nextToken(p)) == 268) {
            sb.append(new String(chars, p.start, p.end - p.start + 1));
            ty = lx.nextToken(p);
            if (ty != 46) {
                break;
            }
            sb.append('.');
        }
        lx.takeText();
        if (ty == 382) {
            return null;
        }
        return sb.toString();
    }

    private static boolean isIdentStart(int ch) {
        int type = Character.getType(ch);
        if (Character.isLetter(ch)) {
            return true;
        }
        if (ch == '_') {
            return true;
        }
        return type == 10;
    }

    private static boolean isIdentPart(int ch) {
        int type = Character.getType(ch);
        if (Character.isLetter(ch)) {
            return true;
        }
        if (ch == '_') {
            return true;
        }
        return type == 10 || type == 9;
    }

    public static boolean isValidToken(int token) {
        return token >= 0 && token < softKeywordIds.length && softKeywordIds[token];
    }

    public static List<TextPattern> getKeywords() {
        List<TextPattern> keywords = new ArrayList<>();
        for (TextPattern k : ScriptLexer.keywords) {
            if (k != null) {
                keywords.add(k);
            }
        }
        return keywords;
    }

    private static char[] toKeyChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= '?';
        }
        return cs;
    }

    private static String decodeString(int seed, char[] cs) {
        int length = cs.length;
        for (int idx = 0; length > idx; idx++) {
            int key;
            switch (idx % 7) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 46;
                    break;
                case 4:
                    key = 79;
                    break;
                case 5:
                    key = 105;
                    break;
                default:
                    key = 63;
                    break;
            }
            cs[idx] = (char) (cs[idx] ^ (seed ^ key));
        }
        return (new String(cs)).intern();
    }
}
