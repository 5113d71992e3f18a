package unnamed;

/**
 * Checks VHDL source for the VHDL language (ProjectTab), and Ada source the same way: it reads all tokens
 * with the language's lexer and gives the first error, null when there is none. The tree holds no VHDL or
 * Ada structure parser, so the check is of the tokens only.
 */
final class ValueFormatter {

    private ValueFormatter() {
    }

    static String describeValue(TextSource2 defaults, char[] text, int length, String name) {
        // The VHDL parser serves as the lexer for the token check.
        return check(new VhdlParser(), defaults, text, length, name);
    }

    static String check(AdaFamilyLexer lexer, TextSource2 defaults, char[] text, int length, String name) {
        // The lexer is reset onto this text before the scan starts.
        lexer.reset(defaults, text, length, name, Dialect.CSD);
        Position position = new Position();
        int token;
        do {
            token = lexer.nextToken(position);
        } while (token != AdaFamilyLexer.END && lexer.getErrorMessage() == null);
        return lexer.getErrorMessage();
    }
}
