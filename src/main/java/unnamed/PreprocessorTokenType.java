/*
 * Defines token type 7. Its constructor fixes the type's display settings, and its scanner is one
 * MarkupTokenizer that is created on the first request and shared by every instance. The value
 * description ignores all of its arguments and returns the same table entry every time. The name,
 * key and description come from a three-entry string table that is decoded when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class PreprocessorTokenType extends TokenType {

    PreprocessorTokenType() {
        super(7, strings[0]);
        // These assignments override the base type's settings: no prefix, the same value 88 for
        // shortcut and mnemonic, an RGB colour of (160, 130, 255), not visible, priority 3 and
        // matchable.
        prefix = null;
        key = strings[2];
        shortcut = 88;
        mnemonic = 88;
        color = new Color(160, 130, 255);
        visible = false;
        priority = 3;
        matchable = true;
    }

    @Override
    public Scanner createTokenMaker() {
        // The tokenizer is created on the first call and kept in a static field, so every instance
        // and caller gets the same scanner and any state inside it.
        if (markupTokenerizer == null) {
            markupTokenerizer = new MarkupTokenizer();
        }
        return markupTokenerizer;
    }

    @Override
    protected String describeValueWithCharset(CharsetDefaults charsetdefaults, char chars[], int i, Charset charset, String s) {
        return strings[1];
    }

    private static Scanner markupTokenerizer;
    private static final String strings[];

    static {
        // A single pass with seed 107. The first segment is three characters long, each later
        // length is read from the character just after the previous segment, and the decoded
        // entries fill indexes 0 to 2 in order.
        String as[] = new String[3];
        int n = 0;
        String s = "";
        int length = ""
                .length();
        char c = '\003';
        int pos = -1;
        do {
            pos++;
            as[n++] = decode(107, unmask(s.substring(pos, pos + c)));
            pos += c;
            if (pos >= length)
                break;
            c = s.charAt(pos);
        } while (true);
        strings = as;
    }

    // a single character is additionally masked before decoding
    private static char[] unmask(String s) {
        char ac[] = s.toCharArray();
        if (ac.length < 2)
            ac[0] ^= 6;
        return ac;
    }

    // XORs every character with the seed and a key repeating every seven characters
    private static String decode(int seed, char ac[]) {
        for (int j = 0; j < ac.length; j++) {
            byte byte0;
            switch (j % 7) {
                case 0:
                    byte0 = 23;
                    break;

                case 1:
                    byte0 = 49;
                    break;

                case 2:
                    byte0 = 92;
                    break;

                case 3:
                    byte0 = 92;
                    break;

                case 4:
                    byte0 = 79;
                    break;

                case 5:
                    byte0 = 52;
                    break;

                default:
                    byte0 = 6;
                    break;
            }
            // Index 7 wraps back to case 0, so the key 23 repeats every seven characters before
            // being combined with the seed.
            ac[j] = (char) (ac[j] ^ (seed ^ byte0));
        }
        return new String(ac).intern();
    }
}
