package unnamed;

/**
 * Text helpers of the structure tree and lists: source text with its unicode escapes resolved, and the
 * order of names in lists.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** The text from start to end (both included) with each backslash-u escape replaced by its character. */
    public static String unescape(char[] text, int start, int end) {
        StringBuilder result = new StringBuilder(end - start + 1);
        int backslashes = 0;
        for (int i = start; i <= end; i++) {
            char c = text[i];
            // A backslash starts an escape only after an even number of backslashes, so two
            // backslashes and u stay as written.
            if (c == '\\' && (backslashes & 1) == 0 && i + 1 <= end && text[i + 1] == 'u') {
                int j = i + 1;
                // Several u letters may follow the backslash.
                while (j <= end && text[j] == 'u') {
                    j++;
                }
                int value = 0;
                int digits = 0;
                while (digits < 4 && j + digits <= end && Character.digit(text[j + digits], 16) >= 0) {
                    value = value * 16 + Character.digit(text[j + digits], 16);
                    digits++;
                }
                // Fewer than four hex digits leave the text unchanged; with four, i lands on the
                // last digit, and 0041 becomes A.
                if (digits == 4) {
                    result.append((char) value);
                    i = j + 3;
                    backslashes = 0;
                    continue;
                }
            }
            backslashes = c == '\\' ? backslashes + 1 : 0;
            result.append(c);
        }
        return result.toString();
    }

    /** Orders names alphabetically regardless of case, and names that differ only in case by case. */
    public static int compareNames(String first, String second) {
        // "apple" sorts before "B", and "B" before "b".
        int result = first.compareToIgnoreCase(second);
        return result != 0 ? result : first.compareTo(second);
    }
}
