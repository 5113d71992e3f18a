package unnamed;

/** Quotes command line arguments for a program started through the Windows command line rules. */
public class ArgQuoter {
    /**
     * Quotes an argument so that it reaches the program unchanged.
     * @param always quote even when the argument has no blanks or quotes
     */
    public static String escapeArgument(String arg, boolean always) {
        // An empty argument is always quoted, so it reaches the program as an empty argument.
        boolean needsQuotes = always || arg.isEmpty();
        for (int i = 0; i < arg.length() && !needsQuotes; i++) {
            char c = arg.charAt(i);
            needsQuotes = Character.isWhitespace(c) || c == '"';
        }
        if (!needsQuotes) {
            return arg;
        }
        StringBuilder sb = new StringBuilder(arg.length() + 2).append('"');
        // Backslashes are held back until it is known whether a quote follows. For example, a\"b
        // becomes "a\\\"b", and x\ becomes "x\\".
        int backslashes = 0;
        for (int i = 0; i < arg.length(); i++) {
            char c = arg.charAt(i);
            if (c == '\\') {
                backslashes++;
                continue;
            }
            // Backslashes before a quote are doubled, and the quote escaped.
            sb.append("\\".repeat(c == '"' ? backslashes * 2 + 1 : backslashes));
            backslashes = 0;
            sb.append(c);
        }
        // Backslashes before the closing quote are doubled.
        sb.append("\\".repeat(backslashes * 2));
        return sb.append('"').toString();
    }
}
