package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BytecodeDisassembler {
    private static final int flagText = 1;
    private static final int flagReferences = 2;
    private static final int flagOffsets = 4;
    private static final int operandByte = 1;
    private static final int operandShort = 2;
    private static final int operandPoolByte = 3;
    private static final int operandPoolShort = 4;
    private static final int operandLocal = 5;
    private static final int operandImplicitSlot0 = 6;
    private static final int operandImplicitSlot1 = 7;
    private static final int operandImplicitSlot2 = 8;
    private static final int operandImplicitSlot3 = 9;
    private static final int operandLocalIncrement = 10;
    private static final int operandBranch = 11;
    private static final int operandBranchWide = 12;
    private static final int operandIndexCountPad = 13;
    private static final int operandIndexDimensions = 14;
    private static final int operandTableSwitch = 15;
    private static final int operandLookupSwitch = 16;
    private static final int operandArrayType = 17;
    private static final int operandWide = 18;
    private static final int opcodeFlagTracked = 1;
    private static final String[] primitiveTypeNames;
    private static final Opcode[] opcodes;
    private static final String[] strings;

    // Decodes the packed string table (two chunks with different keys) and builds the lookup tables.
    static {
        String[] decoded = new String[223];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0007';
        int position = -1;
        outer:
        while (true) {
            int key = 51;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decryptString(key, stringToChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        strings = decoded;
                        primitiveTypeNames = new String[]{
                                decoded[112], decoded[116], decoded[116], decoded[116],
                                decoded[86], decoded[142], decoded[207], decoded[41],
                                decoded[137], decoded[18], decoded[28], decoded[78]
                        };
                        opcodes = new Opcode[]{
                                new Opcode(decoded[58], 0, 0),
                                new Opcode(decoded[177], 0, 0),
                                new Opcode(decoded[220], 0, 0),
                                new Opcode(decoded[72], 0, 0),
                                new Opcode(decoded[199], 0, 0),
                                new Opcode(decoded[52], 0, 0),
                                new Opcode(decoded[69], 0, 0),
                                new Opcode(decoded[1], 0, 0),
                                new Opcode(decoded[30], 0, 0),
                                new Opcode(decoded[188], 0, 0),
                                new Opcode(decoded[131], 0, 0),
                                new Opcode(decoded[144], 0, 0),
                                new Opcode(decoded[27], 0, 0),
                                new Opcode(decoded[20], 0, 0),
                                new Opcode(decoded[154], 0, 0),
                                new Opcode(decoded[173], 0, 0),
                                new Opcode(decoded[175], 1, 0),
                                new Opcode(decoded[115], 2, 0),
                                new Opcode(decoded[176], 3, 0),
                                new Opcode(decoded[8], 4, 0),
                                new Opcode(decoded[97], 4, 0),
                                new Opcode(decoded[128], 5, 0),
                                new Opcode(decoded[172], 5, 0),
                                new Opcode(decoded[73], 5, 0),
                                new Opcode(decoded[150], 5, 0),
                                new Opcode(decoded[39], 5, 0),
                                new Opcode(decoded[60], 6, 0),
                                new Opcode(decoded[135], 7, 0),
                                new Opcode(decoded[160], 8, 0),
                                new Opcode(decoded[12], 9, 0),
                                new Opcode(decoded[141], 6, 0),
                                new Opcode(decoded[151], 7, 0),
                                new Opcode(decoded[15], 8, 0),
                                new Opcode(decoded[189], 9, 0),
                                new Opcode(decoded[111], 6, 0),
                                new Opcode(decoded[17], 7, 0),
                                new Opcode(decoded[5], 8, 0),
                                new Opcode(decoded[29], 9, 0),
                                new Opcode(decoded[136], 6, 0),
                                new Opcode(decoded[132], 7, 0),
                                new Opcode(decoded[99], 8, 0),
                                new Opcode(decoded[165], 9, 0),
                                new Opcode(decoded[13], 6, 0),
                                new Opcode(decoded[204], 7, 0),
                                new Opcode(decoded[174], 8, 0),
                                new Opcode(decoded[33], 9, 0),
                                new Opcode(decoded[77], 0, 0),
                                new Opcode(decoded[76], 0, 0),
                                new Opcode(decoded[167], 0, 0),
                                new Opcode(decoded[74], 0, 0),
                                new Opcode(decoded[170], 0, 0),
                                new Opcode(decoded[22], 0, 0),
                                new Opcode(decoded[82], 0, 0),
                                new Opcode(decoded[157], 0, 0),
                                new Opcode(decoded[108], 5, 0),
                                new Opcode(decoded[201], 5, 0),
                                new Opcode(decoded[32], 5, 0),
                                new Opcode(decoded[64], 5, 0),
                                new Opcode(decoded[218], 5, 0),
                                new Opcode(decoded[215], 6, 0),
                                new Opcode(decoded[7], 7, 0),
                                new Opcode(decoded[71], 8, 0),
                                new Opcode(decoded[217], 9, 0),
                                new Opcode(decoded[23], 6, 0),
                                new Opcode(decoded[125], 7, 0),
                                new Opcode(decoded[101], 8, 0),
                                new Opcode(decoded[84], 9, 0),
                                new Opcode(decoded[120], 6, 0),
                                new Opcode(decoded[133], 7, 0),
                                new Opcode(decoded[91], 8, 0),
                                new Opcode(decoded[155], 9, 0),
                                new Opcode(decoded[138], 6, 0),
                                new Opcode(decoded[192], 7, 0),
                                new Opcode(decoded[122], 8, 0),
                                new Opcode(decoded[46], 9, 0),
                                new Opcode(decoded[140], 6, 0),
                                new Opcode(decoded[187], 7, 0),
                                new Opcode(decoded[36], 8, 0),
                                new Opcode(decoded[126], 9, 0),
                                new Opcode(decoded[110], 0, 0),
                                new Opcode(decoded[89], 0, 0),
                                new Opcode(decoded[162], 0, 0),
                                new Opcode(decoded[148], 0, 0),
                                new Opcode(decoded[90], 0, 0),
                                new Opcode(decoded[10], 0, 0),
                                new Opcode(decoded[209], 0, 0),
                                new Opcode(decoded[16], 0, 0),
                                new Opcode(decoded[25], 0, 0),
                                new Opcode(decoded[161], 0, 0),
                                new Opcode(decoded[195], 0, 0),
                                new Opcode(decoded[196], 0, 0),
                                new Opcode(decoded[19], 0, 0),
                                new Opcode(decoded[102], 0, 0),
                                new Opcode(decoded[104], 0, 0),
                                new Opcode(decoded[156], 0, 0),
                                new Opcode(decoded[106], 0, 0),
                                new Opcode(decoded[34], 0, 0),
                                new Opcode(decoded[42], 0, 0),
                                new Opcode(decoded[190], 0, 0),
                                new Opcode(decoded[40], 0, 0),
                                new Opcode(decoded[44], 0, 0),
                                new Opcode(decoded[75], 0, 0),
                                new Opcode(decoded[145], 0, 0),
                                new Opcode(decoded[200], 0, 0),
                                new Opcode(decoded[216], 0, 0),
                                new Opcode(decoded[211], 0, 0),
                                new Opcode(decoded[51], 0, 0),
                                new Opcode(decoded[81], 0, 0),
                                new Opcode(decoded[53], 0, 0),
                                new Opcode(decoded[163], 0, 0),
                                new Opcode(decoded[88], 0, 0),
                                new Opcode(decoded[4], 0, 0),
                                new Opcode(decoded[222], 0, 0),
                                new Opcode(decoded[139], 0, 0),
                                new Opcode(decoded[87], 0, 0),
                                new Opcode(decoded[47], 0, 0),
                                new Opcode(decoded[98], 0, 0),
                                new Opcode(decoded[21], 0, 0),
                                new Opcode(decoded[83], 0, 0),
                                new Opcode(decoded[2], 0, 0),
                                new Opcode(decoded[197], 0, 0),
                                new Opcode(decoded[205], 0, 0),
                                new Opcode(decoded[31], 0, 0),
                                new Opcode(decoded[6], 0, 0),
                                new Opcode(decoded[56], 0, 0),
                                new Opcode(decoded[198], 0, 0),
                                new Opcode(decoded[203], 0, 0),
                                new Opcode(decoded[152], 0, 0),
                                new Opcode(decoded[164], 0, 0),
                                new Opcode(decoded[59], 0, 0),
                                new Opcode(decoded[38], 0, 0),
                                new Opcode(decoded[11], 0, 0),
                                new Opcode(decoded[35], 10, 0),
                                new Opcode(decoded[85], 0, 0),
                                new Opcode(decoded[80], 0, 0),
                                new Opcode(decoded[48], 0, 0),
                                new Opcode(decoded[63], 0, 0),
                                new Opcode(decoded[186], 0, 0),
                                new Opcode(decoded[212], 0, 0),
                                new Opcode(decoded[94], 0, 0),
                                new Opcode(decoded[68], 0, 0),
                                new Opcode(decoded[183], 0, 0),
                                new Opcode(decoded[105], 0, 0),
                                new Opcode(decoded[113], 0, 0),
                                new Opcode(decoded[65], 0, 0),
                                new Opcode(decoded[153], 0, 0),
                                new Opcode(decoded[168], 0, 0),
                                new Opcode(decoded[121], 0, 0),
                                new Opcode(decoded[123], 0, 0),
                                new Opcode(decoded[43], 0, 0),
                                new Opcode(decoded[130], 0, 0),
                                new Opcode(decoded[93], 0, 0),
                                new Opcode(decoded[55], 0, 0),
                                new Opcode(decoded[178], 11, 0),
                                new Opcode(decoded[70], 11, 0),
                                new Opcode(decoded[124], 11, 0),
                                new Opcode(decoded[26], 11, 0),
                                new Opcode(decoded[9], 11, 0),
                                new Opcode(decoded[134], 11, 0),
                                new Opcode(decoded[96], 11, 0),
                                new Opcode(decoded[219], 11, 0),
                                new Opcode(decoded[191], 11, 0),
                                new Opcode(decoded[213], 11, 0),
                                new Opcode(decoded[129], 11, 0),
                                new Opcode(decoded[45], 11, 0),
                                new Opcode(decoded[100], 11, 0),
                                new Opcode(decoded[208], 11, 0),
                                new Opcode(decoded[92], 11, 0),
                                new Opcode(decoded[159], 11, 0),
                                new Opcode(decoded[146], 5, 0),
                                new Opcode(decoded[166], 15, 0),
                                new Opcode(decoded[50], 16, 0),
                                new Opcode(decoded[194], 0, 1),
                                new Opcode(decoded[0], 0, 1),
                                new Opcode(decoded[184], 0, 1),
                                new Opcode(decoded[169], 0, 1),
                                new Opcode(decoded[54], 0, 1),
                                new Opcode(decoded[103], 0, 1),
                                new Opcode(decoded[79], 4, 0),
                                new Opcode(decoded[57], 4, 0),
                                new Opcode(decoded[95], 4, 0),
                                new Opcode(decoded[62], 4, 0),
                                new Opcode(decoded[202], 4, 0),
                                new Opcode(decoded[214], 4, 0),
                                new Opcode(decoded[206], 4, 0),
                                new Opcode(decoded[181], 13, 0),
                                new Opcode(decoded[61], 0, 0),
                                new Opcode(decoded[117], 4, 0),
                                new Opcode(decoded[210], 17, 0),
                                new Opcode(decoded[149], 4, 0),
                                new Opcode(decoded[171], 0, 0),
                                new Opcode(decoded[118], 0, 0),
                                new Opcode(decoded[180], 4, 0),
                                new Opcode(decoded[185], 4, 0),
                                new Opcode(decoded[119], 0, 0),
                                new Opcode(decoded[3], 0, 0),
                                new Opcode(decoded[37], 18, 0),
                                new Opcode(decoded[14], 14, 0),
                                new Opcode(decoded[67], 11, 0),
                                new Opcode(decoded[179], 11, 0),
                                new Opcode(decoded[114], 12, 0),
                                new Opcode(decoded[109], 12, 0),
                                new Opcode(decoded[158], 0, 0),
                                null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null,
                                null,
                                new Opcode(decoded[193], 0, 0),
                                new Opcode(decoded[66], 0, 0)
                        };
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u000b';
                        position = -1;
                        break;
                }
                key = 63;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    public static String formatIndex(int i) {
        return strings[221] + i + "";
    }

    public static String disassemble(byte code[], int length) {
        return disassembleInternal(code, length, -1, 1).text;
    }

    public static int[] findReferences(byte code[], int length, int poolIndex) {
        Set set = disassembleInternal(code, length, poolIndex, 2).referenceOffsets;
        int offsets[] = new int[set.size()];
        int count = 0;
        Integer integer;
        for (Iterator<Integer> iterator = set.iterator(); iterator.hasNext(); offsets[count++] = integer)
            integer = iterator.next();

        Arrays.sort(offsets);
        return offsets;
    }

    public static List<Integer> listInstructionOffsets(byte code[], int length) {
        return disassembleInternal(code, length, -1, 4).instructionOffsets;
    }

    public static String formatLocal(int i) {
        return strings[49] + i + "";
    }

    private static void appendText(StringBuilder stringbuilder, String s) {
        if (stringbuilder == null) return;
        stringbuilder.append(s);
    }

    // mode bits: 1 = build text, 2 = collect offsets referencing poolIndex, 4 = collect offsets of tracked opcodes
    private static DisassemblyResult disassembleInternal(byte code[], int length, int poolIndex, int mode) {
        StringBuilder stringbuilder = null;
        Set referenceOffsets = null;
        List<Integer> instructionOffsets = null;
        if ((mode & 1) != 0)
            stringbuilder = new StringBuilder();
        if ((mode & 2) != 0)
            referenceOffsets = new HashSet();
        if ((mode & 4) != 0)
            instructionOffsets = new ArrayList();
        boolean wide = false;
        int offset = 0;
        while (offset < length) {
            int opcodeOffset = offset;
            byte opcodeByte = code[offset];
            if (!wide)
                appendText(stringbuilder, offset + strings[182]);
            if (opcodes[opcodeByte & 0xff] == null) {
                appendText(stringbuilder, strings[127]);
                break;
            }
            if (instructionOffsets != null && (opcodes[opcodeByte & 0xff].flags & 1) != 0)
                instructionOffsets.add(offset);
            offset++;
            appendText(stringbuilder, opcodes[opcodeByte & 0xff].name);
            switch (opcodes[opcodeByte & 0xff].operandKind) {
                case 1:
                    appendText(stringbuilder, "" + code[offset++]);
                    break;

                case 2:
                    appendText(stringbuilder, "" + ((code[offset++] & 0xff) << 8 | code[offset++] & 0xff));
                    break;

                case 3:
                    int byteIndex = code[offset++] & 0xff;
                    if (referenceOffsets != null && byteIndex == poolIndex)
                        referenceOffsets.add(opcodeOffset);
                    appendText(stringbuilder, "" + formatIndex(byteIndex));
                    break;

                case 4:
                    int shortIndex = ((code[offset++] & 0xff) << 8 | code[offset++] & 0xff);
                    if (referenceOffsets != null && shortIndex == poolIndex)
                        referenceOffsets.add(opcodeOffset);
                    appendText(stringbuilder, "" + formatIndex(shortIndex));
                    break;

                case 5:
                    int localIndex = code[offset++] & 0xff;
                    if (wide)
                        localIndex = localIndex << 8 | code[offset++] & 0xff;
                    appendText(stringbuilder, "" + formatLocal(localIndex));
                    break;

                case 10:
                    int incrementLocal = code[offset++] & 0xff;
                    if (wide)
                        incrementLocal = incrementLocal << 8 | code[offset++] & 0xff;
                    int increment = code[offset++];
                    if (wide)
                        increment = increment << 8 | code[offset++] & 0xff;
                    appendText(stringbuilder, "" + formatLocal(incrementLocal) + strings[143] + increment);
                    break;

                case 11:
                    int branchTarget = opcodeOffset + ((code[offset++] << 8) + (code[offset++] & 0xff));
                    appendText(stringbuilder, "" + branchTarget);
                    break;

                case 12:
                    int wideBranchTarget = opcodeOffset + (
                            (code[offset++] << 24)
                                    + ((code[offset++] & 0xff) << 16)
                                    + ((code[offset++] & 0xff) << 8)
                                    + (code[offset++] & 0xff)
                    );
                    appendText(stringbuilder, "" + wideBranchTarget);
                    break;

                case 18:
                    // prefix: the next instruction reads 16-bit local indices
                    wide = true;
                    appendText(stringbuilder, "");
                    continue;

                case 17:
                    byte arrayType = code[offset++];
                    if (arrayType < 0 || arrayType > 11)
                        arrayType = 0;
                    appendText(stringbuilder, "" + primitiveTypeNames[arrayType]);
                    break;

                case 13:
                    int memberIndex = (code[offset++] & 0xff) << 8 | code[offset++] & 0xff;
                    byte argCount = code[offset++];
                    offset++;
                    if (referenceOffsets != null && memberIndex == poolIndex)
                        referenceOffsets.add(opcodeOffset);
                    appendText(stringbuilder, "" + formatIndex(memberIndex) + strings[107] + argCount);
                    break;

                case 14:
                    int classIndex = (code[offset++] & 0xff) << 8 | code[offset++] & 0xff;
                    byte dimensions = code[offset++];
                    if (referenceOffsets != null && classIndex == poolIndex)
                        referenceOffsets.add(opcodeOffset);
                    appendText(stringbuilder, "" + formatIndex(classIndex) + strings[107] + dimensions);
                    break;

                case 15:
                    offset = ((offset + 3) / 4) * 4;
                    int low = (code[offset++] << 24) + ((code[offset++] & 0xff) << 16) + ((code[offset++] & 0xff) << 8) + (code[offset++] & 0xff);
                    int high = (code[offset++] << 24)
                            + ((code[offset++] & 0xff) << 16)
                            + ((code[offset++] & 0xff) << 8)
                            + (code[offset++] & 0xff);
                    for (int caseValue = low; caseValue <= high; caseValue++) {
                        int caseTarget = opcodeOffset + ((code[offset++] << 24) + ((code[offset++] & 0xff) << 16) + ((code[offset++] & 0xff) << 8) + (code[offset++] & 0xff));
                        appendText(stringbuilder, strings[147] + caseTarget);
                    }

                    break;

                case 16:
                    offset = ((offset + 3) / 4) * 4;
                    int lastPair = ((code[offset++] & 0xff) << 24) + ((code[offset++] & 0xff) << 16) + ((code[offset++] & 0xff) << 8) + (code[offset++] & 0xff);
                    for (int pair = 0; pair <= lastPair; pair++) {
                        int matchKey = (code[offset++] << 24) + ((code[offset++] & 0xff) << 16) + ((code[offset++] & 0xff) << 8) + (code[offset++] & 0xff);
                        int matchTarget = opcodeOffset + ((code[offset++] << 24) + ((code[offset++] & 0xff) << 16) + ((code[offset++] & 0xff) << 8) + (code[offset++] & 0xff));
                        appendText(stringbuilder, strings[24] + matchKey + strings[107] + matchTarget);
                    }

                    break;
            }
            wide = false;
            appendText(stringbuilder, "");
        }
        DisassemblyResult disassemblyResult = new DisassemblyResult();
        if (stringbuilder != null)
            disassemblyResult.text = stringbuilder.toString();
        disassemblyResult.referenceOffsets = referenceOffsets;
        disassemblyResult.instructionOffsets = instructionOffsets;
        return disassemblyResult;
    }

    private static char[] stringToChars(String s) {
        char chars[] = s.toCharArray();
        if (chars.length < 2)
            chars[0] = (char) (chars[0] ^ 0x72);
        return chars;
    }

    private static String decryptString(int key, char chars[]) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ keycode(i)));
        }
        return new String(chars).intern();
    }

    private static char keycode(int i) {
        switch (i % 7) {
            case 0:
                i = 124;
                break;

            case 1:
                i = 1;
                break;

            case 2:
                i = 57;
                break;

            case 3:
                i = 73;
                break;

            case 4:
                i = 88;
                break;

            case 5:
                i = 79;
                break;

            default:
                i = 114;
                break;
        }
        return (char) i;
    }

}
