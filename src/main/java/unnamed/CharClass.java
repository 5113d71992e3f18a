package unnamed;

/**
 * Character classes of ASCII source text. A class is a bit mask: 1 letter, 2 '_' and '$', 4 hexadecimal
 * digit, 8 decimal digit, 16 white space, 32 octal digit; so 3 starts an identifier, 11 continues one and
 * 9 is a letter or digit.
 */
public final class CharClass {
    private static final byte[] classes = new byte[128];

    static {
        // Each upper-case letter sits at the same offset from 'A' as its lower-case twin from 'a',
        // so both cases get bit 1.
        for (int c = 'a'; c <= 'z'; c++) {
            classes[c] |= 1;
            classes[c - 'a' + 'A'] |= 1;
        }
        classes['_'] |= 2;
        classes['$'] |= 2;
        for (int c = '0'; c <= '9'; c++) {
            // Every decimal digit is also a hexadecimal digit (4); only 0 to 7 get the octal bit
            // 32.
            classes[c] |= 4 | 8 | (c <= '7' ? 32 : 0);
        }
        for (int c = 'a'; c <= 'f'; c++) {
            classes[c] |= 4;
            classes[c - 'a' + 'A'] |= 4;
        }
        classes[' '] |= 16;
        classes['\t'] |= 16;
        classes['\n'] |= 16;
        classes['\r'] |= 16;
        classes['\f'] |= 16;
    }

    private CharClass() {
    }

    public static boolean isInClass(int c, int mask) {
        // Codes outside 0 to 127, negative ones such as -1 included, are in no class.
        return c >= 0 && c < 128 && (classes[c] & mask) != 0;
    }

    public static boolean isInClass(int c) {
        // With no mask, the class tested is the decimal digits (8).
        return isInClass(c, 8);
    }

    public static boolean isDigit(int c) {
        return isInClass(c, 8);
    }

    public static boolean isDecimalDigit(int c) {
        return isInClass(c, 8);
    }

    public static boolean isHexDigit(int c) {
        return isInClass(c, 4);
    }

    /**
     * The mask picks the radix: 32 octal, 8 decimal, 4 hexadecimal.
     */
    public static boolean isDigitOfRadix(int c, int mask) {
        return isInClass(c, mask);
    }
}
