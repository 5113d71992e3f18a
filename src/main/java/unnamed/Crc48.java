package unnamed;

/**
 * A 48-bit cyclic redundancy check of a run of characters, which the tokenizers keep in the low bits of a
 * token's value so that equal identifiers and literals compare equal without their text.
 */
public final class Crc48 {
    private static final long POLY = 0xC96C5795D787L;
    private static final long MASK = (1L << 48) - 1;
    private static final long[] table = new long[256];

    static {
        for (int i = 0; i < 256; i++) {
            long crc = (long) i << 40;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & (1L << 47)) != 0 ? ((crc << 1) ^ POLY) & MASK : (crc << 1) & MASK;
            }
            table[i] = crc;
        }
    }

    private Crc48() {
    }

    public static long hash(char[] chars, int start, int length) {
        long crc = MASK;
        for (int i = start; i < start + length; i++) {
            char c = chars[i];
            crc = ((crc << 8) & MASK) ^ table[(int) ((crc >>> 40) ^ (c >>> 8)) & 0xFF];
            crc = ((crc << 8) & MASK) ^ table[(int) ((crc >>> 40) ^ c) & 0xFF];
        }
        return crc ^ MASK;
    }
}
