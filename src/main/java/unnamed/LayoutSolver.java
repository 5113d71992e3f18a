package unnamed;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

public class LayoutSolver {
    private static final int FLAG_START = 1;
    private static final int FLAG_END = 2;
    private static final int FLAG_LEFT_BOUND = 4;
    private static final int FLAG_RIGHT_BOUND = 8;
    private static final int FLAG_ZERO_COST = 16;
    private static final int FLAG_EXTRA_COST = 32;
    private static final int FLAG_LEAF = 64;
    private static final int FLAG_FIXED = 128;
    private static final int FLAG_RANGE_START = 256;
    private static final int FLAG_RANGE_END = 512;
    private static final int FLAG_SEPARATOR = 1024;
    private static final int FLAG_VALUE_SET = 2048;
    private static final int FLAG_OPEN_GROUP = 4096;
    private static final int FLAG_CLOSE_GROUP = 8192;
    private static final int FLAG_COUNT_CLOSE = 16384;
    private static final int FLAG_HALF = 32768;
    private static final int FLAG_PUSH = 65536;
    private static final int FLAG_POP = 131072;
    private static final int FLAG_RESET = 262144;
    private static final int FLAG_DEFERRED = 524288;
    private static final int FLAG_INVALID = 1048576;
    private static final int GROUP_MASK = 12288;
    private static int[] flags;
    private static short[] values;
    private static byte[] openCounts;
    private static byte[] closeCounts;
    private static final int KIND_NONE = 0;
    private static final int KIND_SINGLE = 1;
    private static final int KIND_PAIR = 2;
    private static final int KIND_TRIPLE = 3;
    private static final int KIND_QUAD = 4;
    private static final List<PatternSpec> PATTERNS;
    private static final int MAX_STEPS = 1000;
    private static final String[] LABELS;

    public static void markLink(int pos, int closePos) {
        if ((flags[pos] & 12288) != 0) {
            flags[pos] |= 1048576;
        }
        flags[pos] |= 4096;
        flags[closePos] |= 16384;
        openCounts[closePos]++;
    }

    public static Object solve(ValueLookup lookup, int[] rowWeights) {
        int openCount = KIND_NONE;
        int row = KIND_NONE;
        int col = KIND_NONE;
        int inSpan = KIND_SINGLE;
        int spanStart = -1;
        int rangeEnd = 0;
        for (int i = KIND_NONE; i < flags.length; i++) {
            if ((flags[i] & FLAG_INVALID) != 0) {
                return LABELS[7] + row + " " + col + "\n";
            }
            if ((flags[i] & FLAG_SEPARATOR) != 0) {
                row++;
                col = KIND_NONE;
            }
            if ((flags[i] & FLAG_START) != 0) {
                openCount++;
                if (inSpan == 0) {
                    if (spanStart < rangeEnd) {
                        return LABELS[6] + row + " " + col + "\n";
                    }
                    flags[spanStart] |= FLAG_END;
                }
                rangeEnd = i;
                inSpan = KIND_NONE;
            }
            if ((flags[i] & FLAG_VALUE_SET) != 0) {
                spanStart = i;
            }
            if ((flags[i] & FLAG_END) != 0) {
                if (inSpan != 0) {
                    return LABELS[2] + row + " " + col + "\n";
                }
                inSpan = KIND_SINGLE;
            }
            col++;
        }
        if (inSpan == 0) {
            if (spanStart <= rangeEnd) {
                return LABELS[9] + row + " " + col + "\n";
            }
            flags[spanStart] |= FLAG_END;
        }
        if (openCount > KIND_NONE) {
            SegmentTable table = new SegmentTable();
            table.costs = computeCosts(openCount, flags, values, lookup);
            int rowCount = KIND_SINGLE;
            for (int word : flags) {
                if ((word & FLAG_SEPARATOR) != 0) {
                    rowCount++;
                }
            }
            int[] rowStart = new int[rowCount];
            int rowAccum = KIND_NONE;
            int n = KIND_NONE;
            Arrays.fill(rowStart, -1);
            int[] openRows = new int[flags.length];
            int[] openCols = new int[flags.length];
            int[] closeRows = new int[flags.length];
            int[] closeCols = new int[flags.length];
            int[] openLabels = new int[flags.length];
            int[] closeLabels = new int[flags.length];
            int r = KIND_NONE;
            int c = KIND_NONE;
            for (int v : flags) {
                if ((v & FLAG_START) != 0) {
                    if (rowStart[rowAccum] == -1) {
                        rowStart[rowAccum] = n;
                    }
                    openRows[n] = r;
                    openCols[n] = c;
                    openLabels[n] = rowWeights == null ? r : rowWeights[r];
                    n++;
                }
                if ((v & FLAG_END) != 0) {
                    closeRows[n - 1] = r;
                    closeCols[n - 1] = c;
                    closeLabels[n - 1] = rowWeights == null ? r : rowWeights[r];
                }
                if ((v & FLAG_SEPARATOR) != 0) {
                    rowAccum++;
                    r++;
                    c = KIND_NONE;
                } else {
                    c++;
                }
            }
            table.rowStarts = rowStart;
            table.openRows = openRows;
            table.openCols = openCols;
            table.closeRows = closeRows;
            table.closeCols = closeCols;
            table.openLabels = openLabels;
            table.closeLabels = closeLabels;
            return table;
        }
        return LABELS[3];
    }

    public static void reset() {
        flags = null;
        values = null;
        openCounts = null;
        closeCounts = null;
    }

    public static void markRange(int startPos, int endPos) {
        flags[startPos] |= 256;
        flags[endPos] |= FLAG_RANGE_END;
    }

    public static void markSeparator(int pos) {
        flags[pos] |= FLAG_SEPARATOR;
    }

    public static List<PatternSpec> getPatterns() {
        return PATTERNS;
    }

    public static void allocate(int n) {
        flags = new int[n];
        values = new short[n];
        openCounts = new byte[n];
        closeCounts = new byte[n];
    }

    public static void markSpan(int anchorPos, int boundPos, int termPos, int pivotPos, int countPos) {
        markSpanImpl(anchorPos, boundPos, termPos, pivotPos, countPos, false);
    }

    public static void markGroupOpen(int pos, int closePos) {
        if ((flags[pos] & 12304) != 0) {
            flags[pos] |= 1048576;
        }
        flags[pos] |= 36880;
        flags[closePos] |= 16416;
        openCounts[closePos]++;
        closeCounts[closePos]++;
    }

    public static void markGroupClose(int pos, int closePos) {
        if ((flags[pos] & 12304) != 0) {
            flags[pos] |= 1048576;
        }
        flags[pos] |= 41104;
        flags[closePos] |= 16416;
        openCounts[closePos]++;
        closeCounts[closePos]++;
    }

    public static void markAnchor(int startPos, int matchPos, int resetPos) {
        if ((flags[startPos] & FLAG_FIXED) != 0 || (flags[matchPos] & 143376) != 0) {
            flags[startPos] |= 1048576;
        }
        flags[startPos] |= 128;
        flags[matchPos] |= 69648;
        flags[resetPos] |= 16416;
        closeCounts[resetPos]++;
        openCounts[resetPos]++;
    }

    public static void markBox(int keyPos, int startPos, int endPos, int valuePos, int junkPos) {
        if ((flags[keyPos] & FLAG_FIXED) != 0 || (flags[startPos] & FLAG_LEFT_BOUND) != 0 || (flags[endPos] & FLAG_RIGHT_BOUND) != 0 || (flags[valuePos] & 143376) != 0) {
            flags[keyPos] |= 1048576;
        }
        flags[keyPos] |= 128;
        flags[startPos] |= 4;
        flags[endPos] |= 8;
        flags[valuePos] |= 135168;
        flags[junkPos] |= 278528;
        closeCounts[junkPos]++;
        openCounts[junkPos]++;
    }

    public static void markOpen(int pos) {
        flags[pos] |= 1;
    }

    public static void markSpanStrict(int anchorPos, int boundPos, int termPos, int pivotPos, int countPos) {
        markSpanImpl(anchorPos, boundPos, termPos, pivotPos, countPos, true);
    }

    public static void markLeaf(int pos) {
        flags[pos] |= 65;
    }

    public static void setValue(int value, int pos, short extra) {
        flags[pos] |= FLAG_VALUE_SET;
        values[value] = extra;
    }

    // Each result row holds four cost components; index 4 is their weighted sum.
    private static double[][] computeCosts(int resultCount, int[] flagWords, short[] contents, ValueLookup lookup) {
        int instr = KIND_NONE;
        double[] consts = new double[MAX_STEPS + 1];
        double[] peak = new double[MAX_STEPS + 1];
        double[] minStart = new double[MAX_STEPS + 1];
        int flag = KIND_NONE;
        double[][] out = new double[resultCount][KIND_QUAD + 1];
        int pSize = KIND_SINGLE;
        consts[KIND_NONE] = 0.0d;
        double bestTerm = 0.0d;
        int cSize = KIND_SINGLE;
        peak[KIND_NONE] = 0.0d;
        double topPeak = 0.0d;
        int mSize = KIND_SINGLE;
        minStart[KIND_NONE] = 0.0d;
        double topMin = 0.0d;
        int rIdx = KIND_NONE;
        double topVal = 0.0d;
        for (int e = KIND_NONE; e < resultCount; e++) {
            out[e][KIND_NONE] = 0.0d;
            out[e][KIND_SINGLE] = 0.0d;
            out[e][KIND_PAIR] = 0.0d;
        }
        for (int flags2 = KIND_NONE; flags2 < flagWords.length; flags2++) {
            if ((flagWords[flags2] & FLAG_RANGE_START) != 0) {
                while (flags2 < flagWords.length && (flagWords[flags2] & 512) == 0) {
                    flags2++;
                }
            } else {
                if ((flagWords[flags2] & FLAG_LEFT_BOUND) != 0) {
                    int term = KIND_SINGLE;
                    flag = KIND_SINGLE;
                    instr = term;
                }
                if (flag != 0 && lookup.isFlagged(contents[flags2])) {
                    instr++;
                }
                if ((flagWords[flags2] & FLAG_FIXED) != 0) {
                    topMin = lookup.getScore(contents[flags2]);
                }
                if ((flagWords[flags2] & FLAG_RIGHT_BOUND) != 0) {
                    flag = KIND_NONE;
                }
                if ((flagWords[flags2] & FLAG_ZERO_COST) != 0 || (flagWords[flags2] & FLAG_POP) != 0) {
                    if (pSize < MAX_STEPS) {
                        int pSize2 = pSize + KIND_SINGLE;
                        minStart[pSize] = topVal;
                        pSize = pSize2;
                    }
                    if (cSize < MAX_STEPS) {
                        int cSize2 = cSize + KIND_SINGLE;
                        consts[cSize] = bestTerm;
                        cSize = cSize2;
                    }
                    if ((flagWords[flags2] & FLAG_HALF) != 0) {
                        topVal = 0.0d;
                    } else if ((flagWords[flags2] & 65536) != 0) {
                        topVal = topMin;
                    } else {
                        topVal = topMin;
                        bestTerm += (double) instr;
                    }
                    if ((flagWords[flags2] & FLAG_POP) != 0) {
                        bestTerm = consts[cSize - KIND_SINGLE];
                    }
                }
                int limit = 0;
                boolean exclusive = false;
                if ((flagWords[flags2] & GROUP_MASK) != 0) {
                    exclusive = (flagWords[flags2] & FLAG_CLOSE_GROUP) != 0;
                    if (mSize < MAX_STEPS) {
                        int mSize2 = mSize + KIND_SINGLE;
                        peak[mSize] = topPeak;
                        mSize = mSize2;
                    }
                    int nest = KIND_NONE;
                    for (int p = flags2; p < flagWords.length && (nest != 0 || (flagWords[p] & FLAG_COUNT_CLOSE) == 0); p++) {
                        if ((flagWords[p] & FLAG_OPEN_GROUP) != 0 && p > flags2) {
                            nest++;
                        }
                        if ((flagWords[p] & 64) != 0 && nest == 0 && (!exclusive || p > flags2)) {
                            limit++;
                        }
                        if ((flagWords[p] & FLAG_CLOSE_GROUP) != 0 && p > flags2) {
                            nest++;
                        }
                        if ((flagWords[p] & FLAG_COUNT_CLOSE) != 0) {
                            nest -= openCounts[p];
                        }
                    }
                    topPeak = (double) limit;
                }
                if ((flagWords[flags2] & FLAG_START) != 0) {
                    double score = 0.0d;
                    int j = flags2;
                    while (j < flagWords.length && (flagWords[j] & 2) == 0) {
                        score += lookup.getCost(contents[j]);
                        j++;
                    }
                    if (j < flagWords.length) {
                        score += lookup.getCost(contents[j]);
                    }
                    double fx = Math.log(score);
                    if (fx < 0.0d) {
                        fx = 0.0d;
                    }
                    out[rIdx][KIND_SINGLE] = fx;
                    out[rIdx][KIND_PAIR] = exclusive ? peak[mSize - KIND_SINGLE] : topPeak;
                    out[rIdx][KIND_TRIPLE] = topVal;
                    out[rIdx][KIND_NONE] = bestTerm;
                    rIdx++;
                }
                if ((flagWords[flags2] & 786464) != 0) {
                    pSize -= closeCounts[flags2];
                    cSize -= closeCounts[flags2];
                    if (pSize != 0) {
                        topVal = minStart[pSize];
                    }
                    if (cSize != 0 && (flagWords[flags2] & 524288) == 0) {
                        bestTerm = consts[cSize];
                    }
                }
                if ((flagWords[flags2] & FLAG_COUNT_CLOSE) != 0) {
                    mSize -= openCounts[flags2];
                    if (mSize != 0) {
                        topPeak = peak[mSize];
                    }
                }
            }
        }
        int depth = KIND_SINGLE;
        consts[KIND_NONE] = 0.0d;
        double ySum = 0.0d;
        boolean active = false;
        for (int k = flagWords.length - 1; k >= 0; k--) {
            if ((flagWords[k] & 512) != 0) {
                while (k >= 0 && (flagWords[k] & FLAG_RANGE_START) == 0) {
                    k--;
                }
            } else {
                if ((flagWords[k] & FLAG_RIGHT_BOUND) != 0) {
                    int term2 = KIND_SINGLE;
                    active = true;
                    instr = term2;
                }
                if (active && lookup.isFlagged(contents[k])) {
                    instr++;
                }
                if ((flagWords[k] & FLAG_LEFT_BOUND) != 0) {
                    active = false;
                }
                if ((flagWords[k] & FLAG_RESET) != 0) {
                    if (depth < MAX_STEPS) {
                        int depth2 = depth + KIND_SINGLE;
                        consts[depth] = ySum;
                        depth = depth2;
                    }
                    ySum += (double) instr;
                }
                if ((flagWords[k] & FLAG_START) != 0) {
                    rIdx--;
                    out[rIdx][KIND_NONE] = out[rIdx][KIND_NONE] + ySum;
                }
                if ((flagWords[k] & FLAG_POP) != 0) {
                    if (--depth != 0) {
                        ySum = consts[depth];
                    }
                }
            }
        }
        for (int e2 = KIND_NONE; e2 < resultCount; e2++) {
            out[e2][KIND_QUAD] = 0.0d;
            for (int c2 = KIND_NONE; c2 < KIND_QUAD; c2++) {
                out[e2][KIND_QUAD] = out[e2][KIND_QUAD] + (PATTERNS.get(c2).weight() * out[e2][c2]);
            }
        }
        return out;
    }

    private static void markSpanImpl(int anchorPos, int boundPos, int termPos, int pivotPos, int countPos, boolean strict) {
        if ((flags[anchorPos] & FLAG_FIXED) != 0 || (flags[boundPos] & FLAG_LEFT_BOUND) != 0 || (flags[termPos] & FLAG_RIGHT_BOUND) != 0 || (flags[pivotPos] & 143376) != 0) {
            flags[anchorPos] |= 1048576;
        }
        flags[anchorPos] |= 128;
        flags[boundPos] |= 4;
        flags[termPos] |= 8;
        flags[pivotPos] |= 4112;
        flags[countPos] |= 16416 | (strict ? 524288 : 32);
        closeCounts[countPos] = (byte) (closeCounts[countPos] + 1);
        openCounts[countPos] = (byte) (openCounts[countPos] + 1);
    }

    // Decodes the label table in two passes, then builds the pattern list from it.
    static {
        String[] strings = new String[10];
        int index = 0;
        String pending = "";
        int n = "".length();
        char sz = '\u0007';
        int pos = -1;
        outer:
        while (true) {
            int key = 102;
            pos++;
            String segment = pending.substring(pos, pos + sz);
            int stage = -1;
            while (true) {
                String decoded = decodeString(key, decodeChars(segment));
                switch (stage) {
                    case 0:
                        strings[index++] = decoded;
                        if ((pos += sz) < n) {
                            sz = pending.charAt(pos);
                            break;
                        }
                        LABELS = strings;
                        String[] categories = LABELS;
                        PATTERNS = List.of(new PatternSpec[]{new PatternSpec(categories[5], 1.0d, new Color(255, 90, 90), HatchStyle.CROSSHATCH), new PatternSpec(categories[0], 1.0d, new Color(100, 100, 255), HatchStyle.HASH_DOWN), new PatternSpec(categories[4], 0.1d, new Color(90, 255, 90), HatchStyle.GRID), new PatternSpec(categories[1], 1.0d, new Color(90, 255, 255), HatchStyle.HASH_UP), new PatternSpec(categories[8], 1.0d, new Color(255, 195, 90), null)});
                        break outer;
                    default:
                        strings[index++] = decoded;
                        if ((pos += sz) < n) {
                            sz = pending.charAt(pos);
                            continue outer;
                        }
                        pending = "";
                        n = "".length();
                        sz = '\u0005';
                        pos = -1;
                        break;
                }
                key = 94;
                pos++;
                segment = pending.substring(pos, pos + sz);
                stage = 0;
            }
        }
    }

    private static char[] decodeChars(String s) {
        char[] blob = s.toCharArray();
        if (blob.length < 2) {
            char[] blob2 = blob;
            blob2[0] = (char) (blob2[0] ^ 'E');
        }
        return blob;
    }

    private static String decodeString(int primary, char[] blob) {
        int n = blob.length;
        for (int i = 0; i < n; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 22;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 62;
                    break;
                case 4:
                    mask = 50;
                    break;
                case 5:
                    mask = 123;
                    break;
                default:
                    mask = 69;
                    break;
            }
            blob[i] = (char) (blob[i] ^ (primary ^ mask));
        }
        return new String(blob).intern();
    }
}
