package unnamed;

/**
 * Packs integers into characters, six bits per character.
 */
public final class PackedChars {
    private PackedChars() {}

    public static int readPacked(CharSequence cSeq, int index) {
        return readPacked(cSeq, index, 4);
    }

    /** For reading variable length packed integers. */
    public static int readPacked(CharSequence cSeq, int index, int digits) {
        int result = 0;
        for (int i = 0; i < digits; ++i) {
            result <<= 6;
            result += cSeq.charAt(index + i ) - 0x20;
        }
        return result;
    }

    private static final char[] buffer = new char[16];

    /** Packs value into four characters. */
    public static String pack(int value) {
        writePacked(value, buffer, 0, 4);
        return new String(buffer, 0, 4);
    }

    public static void writePacked(int value, char[] buffer, int bufferIndex) {
        writePacked(value, buffer, bufferIndex, 4);
    }

    /** For writing packed numbers of any digits. */
    public static void writePacked(
        int value, char[] buffer, int bufferIndex, int digits
    ) {
        int intValue = value;
        for (int i = digits - 1; i >= 0; --i) {
            buffer[i + bufferIndex] = (char) (0x20 + (intValue & 077));
            intValue >>= 6;
        }
    }

    /** Packed integer of specified length. */
    public static String pack(int value, int digits) {
        writePacked(value, buffer, 0, digits);
        return new String(buffer, 0, digits);
    }

    /** Packs four integers into a charsequence. */
    public static String pack(int first, int second, int third, int fourth) {
        writePacked(first, buffer, 0);
        writePacked(second, buffer, 4);
        writePacked(third, buffer, 8);
        writePacked(fourth, buffer, 12);
        return new String(buffer, 0, 16);
    }

}
