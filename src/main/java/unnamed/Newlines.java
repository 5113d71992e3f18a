package unnamed;

import java.io.File;

/**
 * Text helpers for labels and names: HTML escaping (with line breaks), Java literal escaping,
 * and name comparison.
 */
public final class Newlines {

    private Newlines() {
    }

    /** Escapes text for an HTML label: markup characters become entities. */
    public static String escape(final CharSequence text) {
        final StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    /** Escapes text for an HTML label and keeps its line breaks as {@code <br>}. */
    public static String escapeText(final CharSequence text) {
        // Escaping runs first so the inserted tags stay markup. CRLF becomes LF before the swap so
        // each break yields one <br>: "a\r\nb" gives "a<br>b". A lone CR is kept.
        return escape(text).replace("\r\n", "\n").replace("\n", "<br>");
    }

    /**
     * Escapes a character or string value as inside a Java literal (without the quotes):
     * control characters as escapes, and the quote of that kind of literal.
     */
    public static String escapeLiteral(final String text, final boolean charLiteral) {
        final StringBuilder sb = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            switch (c) {
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                case '\\': sb.append("\\\\"); break;
                // Each literal kind escapes only its own quote: ' in a char literal, " in a string
                // literal.
                case '\'':
                    sb.append(charLiteral ? "\\'" : "'");
                    break;
                case '"':
                    sb.append(charLiteral ? "\"" : "\\\"");
                    break;
                default:
                    if (c < 0x20 || c == 0x7f) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /** Orders names ignoring case, and names equal but for case by case. */
    public static int compareIgnoreCaseThenCase(final String a, final String b) {
        if (a == null || b == null) {
            // Null sorts before any name; two nulls are equal.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        final int c = a.compareToIgnoreCase(b);
        // Case breaks ties, so only equal strings compare as 0: "Abc" precedes "abc".
        return c != 0 ? c : a.compareTo(b);
    }

    /** Orders type or member names, as {@link #compareIgnoreCaseThenCase}. */
    public static int compareNames(final String a, final String b) {
        return compareIgnoreCaseThenCase(a, b);
    }

    /** Whether a file name is the given one, ignoring case where the file system does. */
    public static boolean isNamed(final String name, final String expected) {
        // A backslash separator is taken to mean a case-insensitive file system.
        return File.separatorChar == '\\' ? name.equalsIgnoreCase(expected) : name.equals(expected);
    }
}
