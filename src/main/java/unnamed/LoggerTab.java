/*
 * Defines token type 10 with shortcut 'P'. Its name, key and both value descriptions come from a
 * four-entry string table built when the class loads. Both describe methods ignore their inputs
 * and return fixed table entries.
 */
package unnamed;

import java.nio.charset.Charset;

class LoggerTab extends TokenType {

    @Override
    protected String describeValue(CharsetDefaults defaults, char[] data, int length, String originalReference) {
        return strings10[2];
    }

    @Override
    protected String describeValueWithCharset(CharsetDefaults defaults, char[] data, int length, Charset charset, String originalReference) {
        return strings10[3];
    }
    /**
     * Filled by the static block: entry 0 is the name passed to the superclass, 1 the key, and 2
     * and 3 the two descriptions.
     */
    private static final String[] strings10;

    LoggerTab() {
        super(10, strings10[0]);
        this.shortcut = 'P';
        this.key = strings10[1];
    }

    static {
        String[] strings = new String[4];
        int index = 0;

        String raw = "";
        int blockLen = raw.length();
        char next = '\n';
        int offset = -1;
        int key = 34;
        boolean lastBlock = false;
        // each slice is prefixed by its length; the second block is decoded with another key
        while (true) {
            // offset starts at -1, so the first increment lands on the first slice char; after
            // each slice it points at the next length char, which the next increment skips.
            offset++;
            String slice = raw.substring(offset, offset + next);
            strings[index++] = decodeString(key, prepareKey(slice));
            if ((offset += next) < blockLen) {
                next = raw.charAt(offset);
                continue;
            }
            // After the first block the loop switches once to the second block, with key 82 and a
            // first slice length of 0x16, and it stops when that block ends.
            if (lastBlock) {
                break;
            }
            raw = "";
            blockLen = raw.length();
            next = '\u0016';
            offset = -1;
            key = 82;
            lastBlock = true;
        }

        strings10 = strings;
    }

    /**
     * Single-char slices get an extra XOR with 1 before decoding.
     */
    private static char[] prepareKey(String s) {
        char[] data = s.toCharArray();
        if (data.length < 2) {
            data[0] ^= 1;
        }

        return data;
    }

    /**
     * XORs each char with k and a mask chosen by its index modulo 7, then interns the result.
     */
    private static String decodeString(int k, char[] data) {
        for(int i = 0; i < data.length; ++i) {
            char current = data[i];
            int mask;
            switch(i % 7) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 89;
                    break;
                case 4:
                    mask = 64;
                    break;
                case 5:
                    mask = 124;
                    break;
                default:
                    mask = 1;
            }

            data[i] = (char)(current ^ mask ^ k);
        }

        return (new String(data)).intern();
    }
}
