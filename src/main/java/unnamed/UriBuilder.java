/*
 * Resolves a name against a URI. On platforms other than Windows, or when the path prefix or
 * scheme don't match two stored constants, it uses plain URI.resolve. Otherwise it appends the
 * name, without any fragment, to the path behind a third stored prefix. It then rebuilds the URI,
 * keeping the original's user info, host, port, query and fragment. The three constants are built
 * once, at class load.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

public class UriBuilder {

    public static URI resolveUri(URI uri, String name) {
        if (!PlatformDetector.isWindows()) {
            return uri.resolve(name);
        }
        String path = uri.getPath();
        String scheme = uri.getScheme();
        // If either the prefix check or the scheme check fails, the method falls back to plain
        // resolution.
        if (!path.startsWith(strings[0]) || !scheme.equals(strings[1])) {
            return uri.resolve(name);
        }
        if (!path.endsWith("")) {
            path += "";
        }

        try {
            // The name is appended to the path without its fragment
            String fragless = name;
            // Only the first '#' counts, so "a.html#x#y" becomes "a.html".
            int fragmentIndex = name.indexOf('#');
            if (fragmentIndex >= 0) {
                fragless = name.substring(0, fragmentIndex);
            }

            // The rebuilt URI keeps the base URI's fragment, not the one in the name.
            URI reconstructed = new URI(scheme, uri.getUserInfo(), uri.getHost(), uri.getPort(), strings[2] + path + fragless, uri.getQuery(), uri.getFragment());
            return reconstructed;
        } catch (URISyntaxException e) {
            // If rebuilding fails, the full name, fragment included, is resolved the standard way.
            return uri.resolve(name);
        }
    }

    /**
     * Index 0 is compared with the path prefix, index 1 with the scheme, and index 2 is put in
     * front of the rebuilt path.
     */
    private static final String[] strings;
    static {
        // The packed text is split into chunks. The first chunk is two characters long, and the
        // length of each later chunk is read from the character just before it. Each chunk is
        // transformed and stored in order until the text runs out.
        int i = 0;
        String[] ss = new String[3];
        String packed = "";
        int length = packed.length();
        int chunkLength = 2;
        int pos = -1;
        while (true) {
            String chunk = packed.substring(++pos, pos + chunkLength);
            ss[i++] = UriBuilder.decodeString(4, UriBuilder.toXorChars(chunk));
            if ((pos += chunkLength) >= length) break;
            chunkLength = packed.charAt(pos);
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
                case 0 -> 66;
                case 1 -> 82;
                case 2 -> 20;
                case 3 -> 98;
                case 4 -> 21;
                case 5 -> 4;
                default -> 38;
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
            target[0] = (char)(target[0] ^ 0x26);
        }
        return chars;
    }
}
