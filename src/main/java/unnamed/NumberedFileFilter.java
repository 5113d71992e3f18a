package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names that start with a fixed prefix and contain
 * only digits from the fourth character on.
 */
class NumberedFileFilter implements FilenameFilter {

    private static final String prefix;
    static {
        prefix = decode(40, toChars(""));
    }

    /**
     * Tests if a specified file should be included in a file list.
     * @param dir   the directory in which the file was found.
     * @param name  the name of the file
     * @return      {@code true}  if and only if the name should be
     * included in the file list; {@code false} otherwise.
     */
    @Override
    public boolean accept(File dir, String name) {
        if (!(name.startsWith(prefix) && name.length() >= 4)) return false;
        for (int i = 3; i < name.length(); ++i) {
            if (name.charAt(i) < '0' || name.charAt(i) > '9') return false;
        }
        return true;
    }

    /**
     * Converts a string into a character array, changing
     * the first one if the string is shorter than two.
     * @param str   a string to convert
     * @return      a character array
     */
    private static char[] toChars(String str) {
        char[] array = str.toCharArray();
        if (array.length < 2) array[0] ^= 116;
        return array;
    }

    /**
     * Decodes a character array with an XOR cipher.
     * @param mask  a number to XOR the array with
     * @param array the array
     * @return      the decoded sequence
     */
    private static String decode(int mask, char[] array) {
        for (int i = 0, length = array.length;
            length > i;
            ++i) {
            array[i] ^= mask ^ (i % 7 == 0 ? 64 : ((i % 7 == 1)
                ? 120 : ((i % 7 == 2) ? 26 : ((i % 7 == 3) ? 38 : ((i % 7 == 4)
                    ? 62 : ((i % 7 == 5) ? 107 : 116))))));
        }

        return new String(array).intern();
    }

};
