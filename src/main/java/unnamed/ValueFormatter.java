package unnamed;

/**
 * Checks VHDL source for the VHDL language (ProjectTab): it reads all tokens with VhdlParser and gives
 * the first error, null when there is none. The tree holds no VHDL structure parser, so the check is of
 * the tokens only.
 */
final class ValueFormatter {

    private ValueFormatter() {
    }

    static String describeValue(CharsetDefaults defaults, char[] text, int length, String name) {
        VhdlParser lexer = new VhdlParser();
        lexer.reset(defaults, text, length, name, Dialect.CSD);
        Position position = new Position();
        while (lexer.nextToken(position) != AdaFamilyLexer.END) {
            if (lexer.getErrorMessage() != null) {
                break;
            }
        }
        return lexer.getErrorMessage();
    }
}
