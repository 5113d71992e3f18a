package unnamed;

import java.nio.charset.Charset;

/**
 * Checks plain text for PlainTextFileType: whether every character fits in the charset it is to be saved
 * in. Gives the first character that does not, null when all fit.
 */
final class StringParser {

    private StringParser() {
    }

    static String describe(TextSource2 defaults, char[] text, int length, Charset charset, String name) {
        OctetCodec codec = new OctetCodec(charset);
        codec.reset(defaults, text, length, name, Dialect.CSD);
        Position position = new Position();
        int token;
        // Token 0 ends the text; the first error also stops the scan, so only one unfit character
        // is reported.
        do {
            token = codec.nextToken(position);
        } while (token != 0 && codec.getErrorMessage() == null);
        return codec.getErrorMessage();
    }
}
