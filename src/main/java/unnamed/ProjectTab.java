/*
 * Defines token type 6 with shortcut and mnemonic 'V', a light grey color and priority 3, visible
 * and matchable, with tokens from a VhdlParser. createTokenMaker returns one lazily created parser
 * shared by every instance, while createFactory returns a new parser on each call. The key, name
 * and prefix come from a three-entry table built at class load.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class ProjectTab extends TokenType {
    /**
     * Created by the first createTokenMaker call and reused after that.
     */
    private static Scanner sharedHandler;
    /**
     * Entry 0 is the key, 1 the name passed to the superclass, and 2 the prefix.
     */
    private static final String[] strings11;

    @Override
    public Scanner createTokenMaker() {
        if (sharedHandler == null) sharedHandler = new VhdlParser();
        return sharedHandler;
    }

    @Override
    public TokenizerBase createFactory() {
        return new VhdlParser();
    }

    @Override
    protected String describeValueWithCharset(CharsetDefaults defaults, char[] data, int length, Charset charset, String originalReference) {
        // Ignores the charset and delegates to ValueFormatter.describeValue.
        return ValueFormatter.describeValue(defaults, data, length, originalReference);
    }

    ProjectTab() {
        super(6, strings11[1]);
        this.prefix = strings11[2];
        this.key = strings11[0];
        this.shortcut = 'V';
        this.mnemonic = 'V';
        this.color = new Color(202, 202, 202);
        this.visible = true;
        this.priority = 3;
        this.matchable = true;
    }

    static {
        String[] strings = new String[3];
        int index = 0;

        String raw = "";
        int blockLen = "".length();
        // Length of the first slice; each later length is read from the char that follows the
        // previous slice.
        char next = (char) 3;
        int offset = -1;
        // each slice is prefixed by its length
        while (true) {
            offset++;
            String decoded = decodeString(60, prepareKey(raw.substring(offset, offset + next)));
            strings[index++] = decoded;
            // Stops once offset reaches the end of the block, so the table gets one entry per
            // slice.
            if ((offset += next) >= blockLen) {
                break;
            }
            next = raw.charAt(offset);
        }

        strings11 = strings;
    }

    /**
     * Single-char slices get an extra XOR with 90 before decoding.
     */
    private static char[] prepareKey(String s) {
        char[] data = s.toCharArray();
        if (data.length < 2) {
            data[0] ^= 90;
        }

        return data;
    }

    /**
     * XORs each char with k (60 here) and a mask chosen by its index modulo 7, then interns the
     * result.
     */
    private static String decodeString(int k, char[] data) {
        for(int i = 0; i < data.length; ++i) {
            char current = data[i];
            int mask;
            switch(i % 7) {
                case 0:
                    mask = 43;
                    break;
                case 1:
                    mask = 44;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 47;
                    break;
                case 4:
                    mask = 120;
                    break;
                case 5:
                    mask = 106;
                    break;
                default:
                    mask = 90;
            }

            data[i] = (char)(current ^ mask ^ k);
        }

        return (new String(data)).intern();
    }
}
