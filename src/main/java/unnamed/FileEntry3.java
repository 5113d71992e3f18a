package unnamed;

import java.io.File;

/**
 * File data for display in list.
 */
public record FileEntry3(
    File file,
    boolean isFolder,
    boolean hidden
) {
    
    @Override
    public String toString() {
        File parent = file.getParentFile();
        String parentText = labels[2];
        String mark = isFolder ? labels[1] : "";
        String name = file.getName();
        return (hidden ? parentText : "") + mark + name + (parent == null
                ? ""
                : (labels[0] + parent.getAbsolutePath() + ""));
    }
    
    // String decoding
    private static final String[] labels;
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char partLength = '\u0004';
        int pos = -1;
        while (true) {
            ++pos;
            decoded[count++] = decodeString(105, toXorChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        labels = decoded;
    }
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) chars[0] ^= 69;
        return chars;
    }
    private static String decodeString(int key, char[] array) {
        for (int i = 0, l = array.length; i < l; ++i) {
            array[i] ^= key ^ switch (i % 7) {
                case 0 -> 103;
                case 1 -> 100;
                case 2 -> 100;
                case 3 -> 74;
                case 4 -> 2;
                case 5 -> 107;
                default -> 69;
            };
        }
        return new String(array).intern();
    }
}
