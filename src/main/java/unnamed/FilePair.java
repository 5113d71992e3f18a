package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Two files in one directory whose names end with the same given name.
 */
class FilePair {

    /**
     * Creates an instance and sets up the files to use.
     * <p>
     * Each file is named by a fixed prefix followed by the given suffix,
     * inside the given directory.
     * </p>
     *
     * @param propertiesDir the containing directory
     * @param suffix        the text appended to each file name
     */
    FilePair(File propertiesDir, String suffix) {
        firstFile = new File(propertiesDir, strings[0] + suffix);
        secondFile = new File(propertiesDir, strings[1] + suffix);
    }

    final File firstFile;
    final File secondFile;
    final Map<String, String> entries = new HashMap<>();

    private static final String strings[];

    static // strings
    {
        int i = 0;
        String as[] = new String[2];
        String s = "";
        int k = "".length();
        int l = 6;
        int pos = -1;
        do {
            pos++;
            String chunk = s.substring(pos, pos + l);
            int j = 95;
            as[i++] = decodeString(j, toXorChars(chunk));
            if ((pos += l) >= k)
                break;
            l = s.charAt(pos);
        } while (true);
        strings = as;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x44;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 126;
                    break;
                case 4:
                    mask = 61;
                    break;
                case 5:
                    mask = 119;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

} /* FilePair */
