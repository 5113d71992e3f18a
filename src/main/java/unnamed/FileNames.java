package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers on file names and on the characters of texts: suffix and pattern tests, comparisons,
 * escapes for display, and line counting and newline normalising in char buffers.
 */
public final class FileNames {

    private FileNames() {
    }

    /** Compares ignoring case first; names equal but for case are then ordered by case. */
    public static int compareIgnoreCaseThenCase(String a, String b) {
        int result = a.compareToIgnoreCase(b);
        // Names equal but for case get a fixed order: "README" sorts before "Readme", because 'E'
        // (69) is below 'e' (101).
        return result != 0 ? result : a.compareTo(b);
    }

    /** Whether name ends with suffix (case sensitive). */
    public static boolean hasSuffix(String name, String suffix) {
        return name.endsWith(suffix);
    }

    /** Whether name ends with the extension, ignoring case; the extension may be given with or without its dot. */
    public static boolean hasExtension(String name, String extension) {
        String ext = extension.startsWith(".") ? extension : "." + extension;
        // The name must be longer than the extension, so ".java" alone has no extension java.
        return endsWithIgnoreCase(name, ext) && name.length() > ext.length();
    }

    public static boolean endsWithIgnoreCase(String s, String suffix) {
        // When the suffix is longer than s the offset is negative, and regionMatches returns
        // false.
        return s.regionMatches(true, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static boolean startsWithIgnoreCase(String s, String prefix) {
        return s.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /**
     * Whether a file name matches a pattern: a pattern holding '*' or '?' is a wildcard pattern matched against
     * the whole name, any other pattern is a suffix such as ".java"; case is ignored.
     */
    public static boolean matches(String name, String pattern) {
        if (pattern.indexOf('*') < 0 && pattern.indexOf('?') < 0) {
            return endsWithIgnoreCase(name, pattern);
        }
        // Both are lowercased, so wildcard matching also ignores case.
        return wildcardMatch(name.toLowerCase(), 0, pattern.toLowerCase(), 0);
    }

    private static boolean wildcardMatch(String s, int si, String p, int pi) {
        while (pi < p.length()) {
            char pc = p.charAt(pi);
            if (pc == '*') {
                // k runs up to s.length(), so '*' can also match an empty rest of the name.
                for (int k = si; k <= s.length(); k++) {
                    if (wildcardMatch(s, k, p, pi + 1)) {
                        return true;
                    }
                }
                return false;
            }
            // '?' matches exactly one character, never none.
            if (si >= s.length() || (pc != '?' && pc != s.charAt(si))) {
                return false;
            }
            si++;
            pi++;
        }
        // The whole name must be used up: "*.java" does not match "a.javax".
        return si == s.length();
    }

    public static int countChar(String s, char c) {
        int count = 0;
        for (int i = s.indexOf(c); i >= 0; i = s.indexOf(c, i + 1)) {
            count++;
        }
        return count;
    }

    public static int indexOfChar(char[] chars, int start, char c) {
        for (int i = start; i < chars.length; i++) {
            if (chars[i] == c) {
                return i;
            }
        }
        return -1;
    }

    public static String replaceChar(String s, char c, String replacement) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == c) {
                sb.append(replacement);
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /** The value of a hexadecimal digit, or -1 when c is none. */
    public static byte hexDigitValue(char c) {
        // Character.digit gives -1 for a non-hex char, and the cast keeps -1; digit values 0 to 15
        // fit in a byte.
        return (byte) Character.digit(c, 16);
    }

    /** A char as a Java unicode escape, {@code \}{@code uXXXX}. */
    public static String encodeChar(char c) {
        String hex = Integer.toHexString(c);
        // Pads to four digits, since a char has at most four. For example, 0xe9 gives "e9", which
        // is padded to "00e9".
        return "\\u" + "0000".substring(hex.length()) + hex;
    }

    /** A char that has no printable form in an escaped string, as a unicode escape. */
    public static String escapeChar(char c) {
        return encodeChar(c);
    }

    /** Escapes backslashes and the characters outside printable ASCII, so that the text stands on one line. */
    public static String escape(CharSequence s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Backslashes are doubled so that an escape in the output cannot be confused with a
            // backslash of the text.
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c >= ' ' && c < 0x7f) {
                sb.append(c);
            } else {
                sb.append(escapeChar(c));
            }
        }
        return sb.toString();
    }

    /** The text as a Java string literal body: quotes, backslashes and control characters escaped. */
    public static String escapeSpecialChars(CharSequence s) {
        return Newlines.escapeLiteral(s.toString(), false);
    }

    public static String escapeSpecialChars(String s) {
        return escapeSpecialChars((CharSequence) s);
    }

    /** A type name as the user reads it: internal separators ('/') become dots. */
    public static String normalize(CharSequence name) {
        return name.toString().replace('/', '.');
    }

    /** Splits a text at its line breaks (\n, \r\n or \r). */
    public static String[] splitLines(String s) {
        List<String> lines = new ArrayList<>();
        int start = 0;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (c == '\n' || c == '\r') {
                lines.add(s.substring(start, i));
                // "\r\n" is one break, not two.
                if (c == '\r' && i + 1 < len && s.charAt(i + 1) == '\n') {
                    i++;
                }
                start = i + 1;
            }
        }
        // Trailing text without a break is the last line; a text ending in a break gets no empty
        // last line. "a\nb\n" gives ["a", "b"], and "" gives no lines.
        if (start < len) {
            lines.add(s.substring(start));
        }
        return lines.toArray(new String[0]);
    }

    /** The number of lines of the first length chars: line breaks (\n, \r\n or \r) plus one. */
    public static int countLineBreaks(char[] chars, int length) {
        // Starts at 1, so an empty text is one line (unlike splitLines, which gives none);
        // "a\r\nb" counts 2.
        int count = 1;
        for (int i = 0; i < length; i++) {
            if (chars[i] == '\n') {
                count++;
            } else if (chars[i] == '\r') {
                count++;
                if (i + 1 < length && chars[i + 1] == '\n') {
                    i++;
                }
            }
        }
        return count;
    }

    /** Turns \r\n and \r into \n in place, and returns the new length. */
    public static int normalizeNewlines(char[] chars, int length) {
        int out = 0;
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            if (c == '\r') {
                // "\r\n" collapses to one '\n'. out never passes i, so writes never overtake
                // reads; "a\r\nb" (4 chars) becomes "a\nb" with length 3.
                if (i + 1 < length && chars[i + 1] == '\n') {
                    i++;
                }
                c = '\n';
            }
            chars[out++] = c;
        }
        return out;
    }

    /** The text of the line that holds index, from the line's start up to and including the char at index. */
    public static String textUpTo(char[] chars, int length, int index) {
        // end is clamped to length. For example, in "ab\ncd" index 4 gives "cd", and an index on a
        // '\n' gives its line including the break.
        int end = Math.min(index + 1, length);
        int start = index;
        while (start > 0 && chars[start - 1] != '\n' && chars[start - 1] != '\r') {
            start--;
        }
        return new String(chars, start, Math.max(0, end - start));
    }
}
