/*
 * Holds a pattern text as chars, with flags and a case flag, and compares buffers against it for
 * equal length and content.
 */
package unnamed;

public class TextPattern {
    private final String source;
    public char[] chars;
    private final int flags;
	private final boolean ignoreCase;


    public TextPattern(String text, int flags) {
        this(text, flags, false);
    }

    public TextPattern(String text, int flags, boolean ignoreCase) {
        this.source = text;
        this.chars = text.toCharArray();
        this.flags = flags;
        this.ignoreCase = ignoreCase;
    }

    /**
     * Checks the sequence against the first length chars of the array, and fails at once when the
     * lengths differ.
     */
    public static boolean matchesSequence(CharSequence seq, char[] chars, int length) {
        if (seq.length() != length) return false;
        int i = 0;
        while (i < length && seq.charAt(i) == chars[i]) i++;
        return i == length;
    }

    public int getFlags() {
        return flags;
    }

    public String getSource() {
        return source;
    }

    public boolean isSoft() {
        return ignoreCase;
    }

    /**
     * Input past length is ignored. For example, input "abcd" with length 3 matches "abc".
     */
    public boolean matches(char[] input, int length) {
        if (length != chars.length) return false;
        int i = 0;
        while (i < length && input[i] == chars[i]) i++;
        return i == length;
    }

    /**
     * Each code is compared with a char's value, so a code above 0xFFFF never matches.
     */
    public boolean matches(int[] codes, int length) {
        if (length != chars.length) return false;
        int i = 0;
        while (i < length && codes[i] == chars[i]) i++;
        return i == length;
    }

    public boolean matchesIgnoreCase(char[] input, int length) {
        if (length != chars.length) return false;
        for (int i = 0; i < length; i++) {
            if (chars[i] != input[i]) {
                // Two chars that differ still match only as the same ASCII letter. 'A' (0x41) and
                // 'a' (0x61) both give 0x61. '@' and '`' both give 0x60, which is below 'a', so
                // they do not match.
                if ((chars[i] | 0x20) != (input[i] | 0x20) ||
                    (chars[i] | 0x20) < 'a' ||
                    (chars[i] | 0x20) > 'z') {
                    return false;
                }
            }
        }
        return true;
    }
}
