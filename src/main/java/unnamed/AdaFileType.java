package unnamed;

import java.nio.charset.Charset;

/**
 * Ada in the language registry (CharMapper): its files are coloured by AdaParser and checked by reading all their
 * tokens with it (ValueFormatter), as VHDL's are (ProjectTab).
 */
class AdaFileType extends TokenType {
    private static Scanner sharedHandler;

    AdaFileType() {
        super(2, "Ada");
        this.prefix = ".adb .ads .ada";
    }

    @Override
    public Scanner createTokenMaker() {
        // One parser serves every caller of createTokenMaker and is made on first use;
        // createFactory and the check each get their own new parser.
        if (sharedHandler == null) sharedHandler = new AdaParser();
        return sharedHandler;
    }

    @Override
    public TokenizerBase createFactory() {
        return new AdaParser();
    }

    @Override
    protected String describeValueWithCharset(CharsetDefaults defaults, char[] data, int length, Charset charset, String originalReference) {
        return ValueFormatter.check(new AdaParser(), defaults, data, length, originalReference);
    }
}
