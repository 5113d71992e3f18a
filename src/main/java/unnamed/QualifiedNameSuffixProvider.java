package unnamed;

import java.io.File;

class QualifiedNameSuffixProvider extends PathProviderBase {
    private static final String nameSuffix;
    static {
        // Decodes the suffix appended to the qualified name.
        char[] output = decodeChars("");
        nameSuffix = decodeString('r', output);
    }

    QualifiedNameSuffixProvider(String key) {
        super(key);
    }

    @Override
    public String resolveFrom(FileInfo2 info, File baseDir, boolean caseInsensitive) {
        return (!"".equals(info.computePackageName()) ? info.computePackageName() + "." : "")
                + info.getBaseName() + nameSuffix;
    }

    private static char[] decodeChars(String input) {
        // Converts the string to chars, flipping the first one when the string is shorter than two chars.
        char[] charArray = input.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 0x1A;
        }
        return charArray;
    }

    private static String decodeString(int seed, char[] charArray) {
        // This method decodes a character array using XOR operation based on the character position and seed.
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 7) {
                case 0:
                    charArray[i] ^= seed ^ 0xE;
                    break;
                case 1:
                    charArray[i] ^= seed ^ 0x1A;
                    break;
                case 2:
                    charArray[i] ^= seed ^ 0x7A;
                    break;
                case 3:
                    charArray[i] ^= seed ^ 0x5;
                    break;
                case 4:
                    charArray[i] ^= seed ^ 0x10;
                    break;
                case 5:
                    charArray[i] ^= seed ^ 0x56;
                    break;
                default:
                    charArray[i] ^= seed ^ 0x1A;
                    break;
            }
        }
        return new String(charArray).intern();
    }
}
