/*
 * Parses a character buffer in the CSD dialect and reports the outcome: null on success, or the
 * message for the ParseException that stopped parsing.
 */
package unnamed;

public class CsdChecker {

    public static String parse(CharsetDefaults cd, char[] chars, int n, String name) {
        Parser jp = new Parser(cd, chars, n, name, Dialect.CSD, listener);
        try {
            jp.parse();
        } catch (ParseException ex) {
            return ErrorMessages.messageOf(ex);
        }
        return null;
    }

    private static final ParseListener listener = new ParseVisitorImpl();

}
