package unnamed;

public class TextUnwrapper {
    private static final String[] affixes;

    static {
        String[] result = new String[2];
        int index = 0;
        String encoded = "";
        // every piece after the first is preceded by its length
        int n = '\u0006';
        int i = -1;
        while (true) {
            i++;
            result[index++] = decode(70, toChars(encoded.substring(i, i + n)));
            if ((i += n) >= encoded.length()) {
                break;
            }
            n = encoded.charAt(i);
        }
        affixes = result;
    }

    public static String strip(String text) {
        if (text == null) {
            return null;
        }
        String prefix = affixes[1];
        if (text.startsWith(prefix)) {
            text = text.substring(prefix.length()).trim();
        }
        String suffix = affixes[0];
        if (text.endsWith(suffix)) {
            text = text.substring(0, text.length() - suffix.length()).trim();
        }
        return text;
    }

    // Single-character constants carry an extra mask on their only char.
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x67;
        }
        return chars;
    }

    // Decodes a packed string constant with the given key.
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 33;
                    break;
                case 4:
                    mask = 87;
                    break;
                case 5:
                    mask = 7;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
