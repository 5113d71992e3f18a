/*
 * Holds two groups of string prefixes built at class load and tests whether a string starts with
 * any member of a group. The static initializer decodes fifteen texts from two blocks, then gives
 * twelve to the first group and three to the second in a fixed order. The getters return clones,
 * so callers cannot change the shared arrays.
 */
package unnamed;

public class PackagePrefixes {
    
    public static String[] getFirstPrefixes()
    {
        return firstPrefixes.clone();
    }

    public static String[] getSecondPrefixes()
    {
        return secondPrefixes.clone();
    }

    /**
     * Null yields false; the first matching prefix returns true, so the order of the group only
     * affects how soon the scan stops.
     */
    public static boolean startsWithFirstPrefix(final String s)
    {
        if (s == null)
            return false;

        for (final String firstPrefix: firstPrefixes)
            if (s.startsWith(firstPrefix))
                return true;

        return false;
    }

    /**
     * Same check against the three-entry second group.
     */
    public static boolean startsWithSecondPrefix(final String s)
    {
        if (s == null)
            return false;

        for (final String secondPrefix: secondPrefixes)
            if (s.startsWith(secondPrefix))
                return true;

        return false;
    }

    private static char[] toChars(final String i)
    {
        final char[] c = i.toCharArray();

        // A one-char chunk gets an extra XOR with 52 before decode.
        if (c.length < 2)
            c[0] ^= 52;

        return c;
    }

    /**
     * Each char is XORed with the block key and with a seven-value cycle picked by position mod 7;
     * the result is interned.
     */
    private static String decode(int question, char[] c) {
        for (int i = 0, j = c.length; i < j; i++)
            c[i] ^= question ^ switch (i % 7) {
                case 0 -> '\\';
                case 1 -> 'L';
                case 2 -> '^';
                case 3 -> 16;
                case 4 -> 'R';
                case 5 -> 'c';
                default -> 52;
            };

        return (new String(c)).intern();
    }

    private static final String[] firstPrefixes;

    private static final String[] secondPrefixes;

    // 依次解码两段编码串，每段由带长度前缀的片段组成，再分配到两组前缀中
    static
    {
        // Fifteen slots are filled in order across both blocks, and the two assignments below use
        // each index from 0 to 14 exactly once.
        final String[] decoded = new String[15];
        int count = 0;
        String encoded = "";
        int length = "".length();
        // The first chunk length and the key 68 apply to the first block; later chunk lengths are
        // read from the char after each chunk.
        int chunkLength = 4;
        int question = 68;
        boolean lastBlock = false;
        int pos = -1;

        while (true) {
            pos++;
            decoded[count++] = decode(question, toChars(encoded.substring(pos, pos + chunkLength)));

            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }

            if (lastBlock)
                break;

            // The second block restarts with first chunk length 7 and key 71.
            encoded = "";
            length = "".length();
            chunkLength = 7;
            question = 71;
            pos = -1;
            lastBlock = true;
        }

        // Group membership depends only on these index lists, so moving an index here moves that
        // text between groups.
        firstPrefixes = new String[] { decoded[9], decoded[1], decoded[0], decoded[12], decoded[5], decoded[3],
                decoded[13], decoded[2], decoded[14], decoded[10], decoded[6], decoded[11] };
        secondPrefixes = new String[] { decoded[4], decoded[7], decoded[8] };
    }

}
