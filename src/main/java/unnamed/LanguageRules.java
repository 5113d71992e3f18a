package unnamed;

/**
 * What the diagram formatter (JavaFormatter) may do in the text of a language, by language id, as the
 * language of the registry (TokenTypes) tells it. An id without a registered language has none of the rules.
 */
final class LanguageRules {

    private LanguageRules() {
    }

    /** Whether a backslash at the end of a line joins the next line to it (the language wraps lines so). */
    static boolean supportsLineContinuation(int language) {
        // An id with no registered language gives null, hence false.
        TokenType type = TokenTypes.get(language);
        return type != null && type.isWrapped();
    }

    /**
     * The diagram columns that every line starts with: one for a language whose files are open-ended (their
     * outermost unit runs to the end of the file), so that the unit's column stands on every line; else none.
     */
    static int getBaseIndent(int language) {
        TokenType type = TokenTypes.get(language);
        // Returns only 1 or 0 columns.
        return type != null && type.isOpenEnd() ? 1 : 0;
    }

    /** Whether lines may be broken before a structure: the language is block structured, line ends are blank. */
    static boolean allowsLineBreaks(int language) {
        TokenType type = TokenTypes.get(language);
        return type != null && type.isBlock();
    }
}
