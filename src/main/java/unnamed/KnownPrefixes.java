/*
 * Tests whether a name, lower-cased with the English locale, starts with any of fourteen prefixes
 * held in a static array. A static initializer fills the array once at class load. It walks
 * encoded data in length-prefixed segments and turns each segment into text through toDecodeChars
 * and decodeString. hasKnownPrefix only reads the finished array.
 */
package unnamed;

import java.util.Locale;

/**
 * Prefix test against a fixed list of prefixes.
 */
public class KnownPrefixes {

    /**
     * Holds fourteen entries; it is assigned only when the static initializer has decoded the last
     * segment.
     */
    private static final String[] prefixes;
    static {
        String[] _s = new String[14];
        int _i = 0;
        String _d = "";
        int _dl = _d.length();
        char _bl = 12;
        int _pos = -1;
        // Each segment starts just after its length character, and after a segment the next
        // character gives the next length. When the first chunk runs out, the second chunk is read
        // with another key, and _rt = 0 keeps further segments in the inner loop until the array
        // is published.
        OUTER:
        while (true) {
            int _k = 125;
            _pos++;
            String _e = _d.substring(_pos, _pos + _bl);
            int _rt = -1;
            while (true) {
                String _v = decodeString(_k, toDecodeChars(_e));
                switch (_rt) {
                    case 0:
                        _s[_i++] = _v;
                        if ((_pos += _bl) < _dl) {
                            _bl = _d.charAt(_pos);
                            break;
                        }
                        prefixes = _s;
                        break OUTER;
                    default:
                        _s[_i++] = _v;
                        if ((_pos += _bl) < _dl) {
                            _bl = _d.charAt(_pos);
                            continue OUTER;
                        }
                        // second chunk, decoded with another key
                        _d = "";
                        _dl = _d.length();
                        _bl = 9;
                        _pos = -1;
                        break;
                }
                _k = 73;
                _pos++;
                _e = _d.substring(_pos, _pos + _bl);
                _rt = 0;
            }
        }
    }
    /**
     * Returns true if the lower-cased name starts with one of the prefixes.
     */
    public static boolean hasKnownPrefix(String canonentity) {
        // A fixed locale keeps lower-casing independent of the platform default; a null name
        // throws at this call.
        String lower = canonentity.toLowerCase(Locale.ENGLISH);
        return lower.startsWith(prefixes[1])
                || lower.startsWith(prefixes[5])
                || lower.startsWith(prefixes[12])
                || lower.startsWith(prefixes[13])
                || lower.startsWith(prefixes[7])
                || lower.startsWith(prefixes[0])
                || lower.startsWith(prefixes[4])
                || lower.startsWith(prefixes[2])
                || lower.startsWith(prefixes[10])
                || lower.startsWith(prefixes[3])
                || lower.startsWith(prefixes[6])
                || lower.startsWith(prefixes[8])
                || lower.startsWith(prefixes[9])
                || lower.startsWith(prefixes[11]);
    }

    private static char[] toDecodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        // A one-character segment has its single char XORed with 32 before the main pass.
        if (chars.length < 2) chars[0] ^= 32;
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        StringBuilder sb = new StringBuilder(new String(chars));
        for (int i = 0; i < sb.length(); i++) {
            char ch = sb.charAt(i);
            // The mask is the key XORed with the table entry for i mod 7, so the pattern repeats
            // every seven characters.
            int mask = (int)key ^ new int[] {35, 66, 103, 115, 96, 32, 32}[i % 7];

            sb.setCharAt(i, (char)(ch ^ mask));
        }
        return sb.toString().intern();
    }

}
