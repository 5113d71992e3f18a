package unnamed;

public class AppConstants {
    protected static final String suffixPrimary;
    protected static final String suffixSecondary;
    static {
        // Decodes two packed strings of length-prefixed parts into the strings table;
        // the first is decoded with key 57, the second with key 71.
        String[] decoded = new String[8];

        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char size = '<'; // length of the first part
        int position = -1;
        while (true) {
            position++;
            String decodedString = decodeString(57, decodeChars(packed.substring(position, position + size)));
            decoded[index++] = decodedString;
            if ((position += size) >= packedLength) {
                break;
            }
            size = packed.charAt(position);
        }

        packed = "";
        packedLength = "".length();
        size = '(';
        position = -1;
        while (true) {
            position++;
            String decodedString = decodeString(71, decodeChars(packed.substring(position, position + size)));
            decoded[index++] = decodedString;
            if ((position += size) >= packedLength) {
                break;
            }
            size = packed.charAt(position);
        }

        strings = decoded;
        suffixSecondary = decoded[7];
        suffixPrimary = decoded[5];
    }

    public static String stripSuffix(String filename) {
        if (filename.endsWith(strings[5])) {
            return filename.substring(0, filename.length() - strings[5].length());
        }
        if (filename.endsWith(strings[7])) {
            return filename.substring(0, filename.length() - strings[7].length());
        }
        return null;
    }

    public static String getKeyA() {
        return strings[3];
    }

    public static String getKeyB() {
        return strings[4];

    }

    public static String getKeyC() {
        return strings[6];

    }

    private static PatternFileFilter cachedInstance;

    // Lazily creates the shared filter on first use.
    public static PatternFileFilter getInstance() {
        // Check if instance has already been created
        if (cachedInstance != null) {
            return cachedInstance;
        }

        cachedInstance = new PatternFileFilter(strings[1], strings[0]);
        return cachedInstance;
    }

    public static boolean isSuffixed(String fileName) {
        // Check if the file name ends with the primary suffix or with strings[2]
        return fileName.endsWith(strings[5]) || fileName.endsWith(strings[2]);
    }

    private static char[] decodeChars(String input) {
        // Converts the string to chars, flipping the first one when the string is shorter than two chars.
        char[] charArray = input.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 0x17;
        }
        return charArray;
    }

    private static String decodeString(int seed, char[] charArray) {
        // This method decodes a character array using XOR operation based on the character position and seed.
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 7) {
                case 0:
                    charArray[i] ^= seed ^ 0x3E;
                    break;
                case 1:
                    charArray[i] ^= seed ^ 0x42;
                    break;
                case 2:
                    charArray[i] ^= seed ^ 0x6F;
                    break;
                case 3:
                    charArray[i] ^= seed ^ 0x6C;
                    break;
                case 4:
                    charArray[i] ^= seed ^ 0x5E;
                    break;
                case 5:
                    charArray[i] ^= seed ^ 0x43;
                    break;
                default:
                    charArray[i] ^= seed ^ 0x17;
                    break;
            }
        }
        return new String(charArray).intern();
    }

    private static final String[] strings;
}
