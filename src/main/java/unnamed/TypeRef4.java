/*
 * Reference to an ApiMember with offset, optional label and length. It prints as the member alone,
 * or as the member followed by a static marker and the label.
 */
package unnamed;

record TypeRef4(ApiMember target, int offset, String label, int length) {
    /**
     * Computed once at class load by the two helpers below.
     */
    private static final String marker = decode(23, toXorChars(""));

    TypeRef4(ApiMember member) {
        // Single-member form with zero offset and length and no label.
        this(member, 0, null, 0);
    }

    @Override
    public String toString() {
        if (this.label != null) {
            return String.valueOf(this.target) + marker + this.label + "";
        }
        // Without a label the target is printed directly, so it must not be null on this path.
        return this.target.toString();
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x35;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 12;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 76;
                    break;
                case 4:
                    mask = 15;
                    break;
                case 5:
                    mask = 121;
                    break;
                default:
                    mask = 53;
                    break;
            }
            // Each character is XORed with key ^ mask, where the mask cycles through seven
            // constants by index mod 7. The result is interned.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
