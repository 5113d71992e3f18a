/*
 * Turns a URL into a local file path. It percent-decodes the URL's file part, drops everything
 * from the last '!' onward and strips up to two stored prefixes. It then switches '/' to the
 * platform separator and, on Windows, removes the separator in front of a drive letter. The four
 * stored strings are built once at class load from two packed strings, each transformed with its
 * own key.
 */
package unnamed;

import java.io.File;
import java.net.URL;

public final class UrlPaths {

    private UrlPaths() {
    }

    public static String toFilePath(URL url) {
        String path = percentDecode(url.getFile());
        // Cutting at the last '!' leaves the outer archive path, so "/lib/a.jar!/res" becomes
        // "/lib/a.jar".
        int bang = path.lastIndexOf('!');
        if (bang >= 0) {
            path = path.substring(0, bang);
        }

        // The prefix tested is entry 0, while the count of characters removed is the length of
        // entry 3. The next check likewise pairs entry 2 with the length of entry 1.
        if (path.startsWith(strings[0])) {
            path = path.substring(strings[3].length());
        }

        if (path.startsWith(strings[2])) {
            path = path.substring(strings[1].length());
        }

        if (File.separatorChar != '/') {
            path = path.replace('/', File.separatorChar);
        }

        // After the separator swap, a leading separator before a drive letter is removed, so
        // "/C:/x" becomes "C:\x".
        if (PlatformDetector.isWindows() 
                && path.charAt(0) == File.separatorChar 
                && path.length() > 2 
                && path.charAt(2) == ':') {
            path = path.substring(1);
        }

        return path;
    }

    /**
     * Returns the input unchanged when it is empty or contains no '%'. Otherwise it copies
     * characters and replaces each '%' and the two hex digits after it with one char of that
     * value, so "a%20b" gives "a b".
     */
    private static String percentDecode(String input) {
        int len = input.length();
        if (len == 0) {
            return input;
        }

        if (input.indexOf('%') < 0) {
            return input;
        }

        char[] out = new char[len];
        int i = 0;
        int j = 0;
        while (i < len) {
            char c = input.charAt(i);

            if (c != '%') {
                out[j++] = c;
                ++i;
                continue;
            }

            // A '%' in one of the last two positions stops the loop and drops the rest: for
            // "ab%4", i=2 reaches len-2 and the result is "ab".
            if (i >= (len - 2)) {
                break;
            }

            int hi = i + 1;
            int lo = i + 2;
            int hiDigit = hexDigitValue(input.charAt(hi));
            int loDigit = hexDigitValue(input.charAt(lo));
            char decoded = (char) ((hiDigit << 4) | loDigit);
            out[j++] = decoded;

            i = lo + 1;
        }

        return new String(out, 0, j);
    }

    /**
     * Letters count upward from 'a' or 'A' as 10, and any other character counts as 0. So "%4A"
     * and "%4a" both give 'J'.
     */
    private static int hexDigitValue(int ch) {
        if (ch >= '0' && ch <= '9') {
            return ch - '0';
        }
        if (ch >= 'a' && ch <= 'z') {
            return ch - 'a' + 10;
        }
        if (ch >= 'A' && ch <= 'Z') {
            return ch - 'A' + 10;
        }
        return 0;
    }

    private static final String[] strings;
    static {
        // The first packed string is read in chunks, starting with a 4-character chunk and key 76.
        // The length of each later chunk is read from the character before it. When the first
        // string runs out, the second starts with a 5-character chunk and key 85, and the loop
        // ends when the second string runs out.
        int i = 0;
        String[] ss = new String[4];
        String packed = "";
        int length = packed.length();
        int chunkLength = 4;
        int pos = -1;
        int key = 76;
        boolean secondPart = false;
        // Entries come from two packed strings, each decoded with its own key
        while (true) {
            String chunk = packed.substring(++pos, pos + chunkLength);
            ss[i++] = UrlPaths.decodeString(key, UrlPaths.toXorChars(chunk));
            if ((pos += chunkLength) < length) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            length = packed.length();
            chunkLength = 5;
            pos = -1;
            key = 85;
            secondPart = true;
        }
        strings = ss;
    }

    /**
     * Each character is XORed with the key combined with a value chosen by its position modulo 7.
     * The result is interned.
     */
    private static String decodeString(int key, char[] chars) {
        int index = 0;
        int length = chars.length;
        while (length > index) {
            char[] target = chars;
            int slot = index;
            target[slot] = (char)(target[slot] ^ (key ^ switch (index % 7) {
                case 0 -> 111;
                case 1 -> 91;
                case 2 -> 86;
                case 3 -> 75;
                case 4 -> 16;
                case 5 -> 2;
                default -> 87;
            }));
            ++index;
        }
        return new String(chars).intern();
    }

    /**
     * A single-character input gets one extra XOR before the main transform; longer input passes
     * through unchanged.
     */
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            char[] target = chars;
            target[0] = (char)(target[0] ^ 0x57);
        }
        return chars;
    }
}
