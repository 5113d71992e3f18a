package unnamed;

import java.io.File;

class NameSuffixProvider extends PathProviderBase {
    private static final String nameSuffix;
    static {
        // Decodes the suffix appended to the base name.
        char[] output = decodeChars("");
        nameSuffix = decodeString('E', output);
    }
    NameSuffixProvider(String key) {
        super(key);
    }

    @Override
    public String resolveFrom(FileInfo2 info, File baseDir, boolean caseInsensitive) {
        return info.getBaseName() + nameSuffix;
    }

    private static char[] decodeChars(String input) {
        // Converts the string to chars, flipping the first one when the string is shorter than two chars.
        char[] charArray = input.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 0x2;
        }
        return charArray;
    }

    private static String decodeString(int seed, char[] charArray) {
        // This method decodes a character array using XOR operation based on the character position and seed.
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 7) {
                case 0:
                    charArray[i] ^= seed ^ 0x1;
                    break;
                case 1:
                    charArray[i] ^= seed ^ 0x48;
                    break;
                case 2:
                    charArray[i] ^= seed ^ 0x19;
                    break;
                case 3:
                    charArray[i] ^= seed ^ 0x24;
                    break;
                case 4:
                    charArray[i] ^= seed ^ 0x41;
                    break;
                case 5:
                    charArray[i] ^= seed ^ 0x3C;
                    break;
                default:
                    charArray[i] ^= seed ^ 0x2;
                    break;
            }
        }
        return new String(charArray).intern();
    }
}
