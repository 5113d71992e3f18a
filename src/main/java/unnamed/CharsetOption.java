/*
 * CharsetOption wraps a charset choice for a list, where a null charset means auto detection. Two
 * options are equal when their charsets are equal or both are null, and hashCode follows the same
 * rule. resolveCharset turns the choice into a concrete charset. toString builds the display text
 * from two labels, which the static initializer decodes once from an encoded string.
 */
package unnamed;

import java.nio.charset.Charset;

public class CharsetOption {
    private final Charset charset;     // null = auto detect
    /**
     * Compared against the JVM default charset once, when the option is constructed.
     */
    private final boolean isDefaultCharset;

    /**
     * A fixed hash lets every null-charset option share one value, matching equals, which treats
     * any two of them as equal.
     */
    private static final int nullHash = 98238;

    public CharsetOption(Charset charset) {
        this.charset = charset;

        // Mark if it is the default charset
        isDefaultCharset = (this.charset != null && this.charset.equals(Charset.defaultCharset()));
    }

    @Override
    public boolean equals(Object o2) {
        if (o2 instanceof CharsetOption) {
            // Compare by charset
            CharsetOption x2 = (CharsetOption) o2;
            // A null charset equals only another null charset; otherwise Charset.equals decides.
            if (x2.charset == null) return charset == null;
            else return x2.charset.equals(charset);

        } else {
            // Not a CharsetOption
            return false;
        }
    }

    /**
     * Gets the charset or null if auto detect wanted.
     */
    public Charset getCharset() {
        return charset;
    }

    /**
     * Returns the charset, returns parameter if charset in this object is not set,
     * parameter charset can also be null in which case the default charset is returned
     */
    public Charset resolveCharset(Charset oneIfNotSet) {
        // A set charset ignores the parameter; with a null charset, UTF-8 passed in gives UTF-8,
        // and null passed in gives the JVM default.
        return charset == null ? oneIfNotSet != null ? oneIfNotSet : Charset.defaultCharset() : charset;
    }

    @Override
    public int hashCode() {
        return charset == null ? nullHash : charset.hashCode();
    }

    /**
     * Produces the display text.
     */
    @Override
    public String toString() {
        // labels[0] is the whole text for auto detect; labels[1] is a suffix added only for the
        // default charset.
        return charset == null ? labels[0] :
               charset.displayName() + (isDefaultCharset ? labels[1] : "");
    }

    // ====================================================================================================

    private static final String[] labels;
    static {
        String[] l = new String[2];
        int i = 0;
        String data = "";
        int dataLen = data.length();
        char chunkLen = '\t';

        // Each chunk is preceded by a char giving its length, except the first, whose length is
        // the initial chunkLen; j++ steps over that length char.
        for (int j = -1; ; ) {
            j++;
            String encoded = data.substring(j, j + chunkLen);
            String currDec = decodeString(
                    encoded,
                    58
            );
            l[i++] = currDec;

            if ((j += chunkLen) >= dataLen) break;
            chunkLen = data.charAt(j);
        }
        labels = l;
    }

    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        // A one-char string gets an extra XOR before the per-position pass.
        if (chars.length < 2) {
            chars[0] ^= 29;
        }
        return chars;
    }

    private static String decodeString(String encoded, int keyBase) {
        int len = encoded.length();
        int no = 0;
        char[] data = decodeChars(encoded);

        while (len > no) {
            int key = keyBase;
            // Each char is XORed with keyBase combined with one of seven constants chosen by its
            // position mod 7.
            switch (no % 7) {
                case 0: {
                    key ^= 103;
                    break;
                }
                case 1: {
                    key ^= 58;
                    break;
                }
                case 2: {
                    key ^= 8;
                    break;
                }
                case 3: {
                    key ^= 28;
                    break;
                }
                case 4: {
                    key ^= 125;
                    break;
                }
                case 5: {
                    key ^= 78;
                    break;
                }
                default: {
                    key ^= 29;
                    break;
                }
            }

            data[no] ^= key;
            no++;
        }
        return new String(data).intern();
    }
}
