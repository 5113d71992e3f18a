/*
 * Defines token type 9 with shortcut 'y' and mnemonic 'P': hidden, not matchable, marked special,
 * foldable and wrapped, with an empty prefix. Tokens come from one JsTokenizer created on first
 * use and shared across instances. Styles come from the ScopeFactory2 singleton, and value
 * descriptions from SourceParser.checkSyntax, which is not passed the charset. A two-entry table
 * built at class load supplies the key and the name.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class SearchTab extends TokenType {
    private static Scanner sharedHandler;
    /**
     * Entry 0 is the key and entry 1 the name given to the superclass.
     */
    private static final String[] strings9;

    @Override
    public Scanner createTokenMaker() {
        // Created once and handed to every later caller.
        if (sharedHandler == null) sharedHandler = new JsTokenizer();
        return sharedHandler;
    }

    @Override
    protected String describeValueWithCharset(CharsetDefaults defaults, char[] data, int length, Charset charset, String originalReference) {
        return SourceParser.checkSyntax(defaults, data, length, originalReference);
    }

    @Override
    protected boolean isFoldable() {
        return true;
    }

    @Override
    protected boolean isWrapped() {
        return true;
    }

    @Override
    protected ScopeFactory createStyle() {
        return ScopeFactory2.getInstance();
    }

    SearchTab() {
        super(9, strings9[1]);
        this.prefix = "";
        this.key = strings9[0];
        this.shortcut = 'y';
        this.mnemonic = 'P';
        this.color = new Color(170, 140, 255);
        this.visible = false;
        this.priority = 6;
        this.matchable = false;
        this.special = true;
    }

    static {
        String[] strings = new String[2];
        int index = 0;

        String raw = "";
        int blockLen = "".length();
        // Length of the first slice; each later slice is preceded by its own length char.
        char next = (char) 2;
        int offset = -1;
        // each slice is prefixed by its length
        while (true) {
            offset++;
            // Every slice is decoded with key 44.
            String decoded = decodeString(44, prepareKey(raw.substring(offset, offset + next)));
            strings[index++] = decoded;
            if ((offset += next) >= blockLen) {
                break;
            }
            next = raw.charAt(offset);
        }

        strings9 = strings;
    }

    private static char[] prepareKey(String s) {
        char[] data = s.toCharArray();
        // Single-char slices get an extra XOR with 106 before decoding.
        if (data.length < 2) {
            data[0] ^= 106;
        }

        return data;
    }

    /**
     * XORs each char with k and the mask for its index modulo 7, then interns the result.
     */
    private static String decodeString(int k, char[] data) {
        for(int i = 0; i < data.length; ++i) {
            char current = data[i];
            int mask;
            switch(i % 7) {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 68;
                    break;
                case 4:
                    mask = 65;
                    break;
                case 5:
                    mask = 90;
                    break;
                default:
                    mask = 106;
            }

            data[i] = (char)(current ^ mask ^ k);
        }

        return (new String(data)).intern();
    }
}
