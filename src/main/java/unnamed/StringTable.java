/*
 * Maps keys to strings through a table built once at class load; lookup throws an InternalError
 * naming the key when no entry exists. The static block decodes 23 pool strings from two
 * length-prefixed blocks. It then lays them out, with some empty strings, as alternating key and
 * value entries and loads those pairs into a HashMap.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class StringTable {
    /**
     * Written only in the static block.
     */
    private static final Map<String, String> lookupTable;
    private static final String[] keyValuePairs;
    private static final String[] stringPool;

    public static String lookup(String key) {
        // Every stored value is a decoded or empty string and never null, so a null here means the
        // key is absent.
        String value = lookupTable.get(key);
        if (value != null) return value;
        // The message is pool entry 22, then the key, then pool entry 6.
        throw new InternalError(stringPool[22] + key + stringPool[6]);
    }

    static {
        String[] strings = new String[23];
        int index = 0;

        String raw = "";
        int blockLen = raw.length();
        char next = (char) 2;
        int offset = -1;
        // The first block uses key 22 and the second key 107; both start with a slice length of 2.
        int key = 22;
        boolean lastBlock = false;
        // each slice is prefixed by its length; the second block is decoded with another key
        while (true) {
            offset++;
            String slice = raw.substring(offset, offset + next);
            strings[index++] = decodeString(key, toCharArray(slice));
            if ((offset += next) < blockLen) {
                next = raw.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            raw = "";
            blockLen = raw.length();
            next = (char) 2;
            offset = -1;
            key = 107;
            lastBlock = true;
        }

        stringPool = strings;
        // Thirty entries read as fifteen key-value pairs: the first nine keys map to empty strings
        // and the last six map pool strings to pool strings. Every pool entry except 6 and 22
        // appears here exactly once.
        keyValuePairs = new String[]{stringPool[17], "", stringPool[14], "", stringPool[19], "", stringPool[11], "", stringPool[20], "", stringPool[7], "", stringPool[18], "", stringPool[9], "", stringPool[10], "", stringPool[5], stringPool[4], stringPool[1], stringPool[2], stringPool[13], stringPool[0], stringPool[12], stringPool[16], stringPool[3], stringPool[21], stringPool[8], stringPool[15]};
        lookupTable = new HashMap<>();

        // The bound keeps i + 1 inside the array, so an odd trailing entry would be dropped; with
        // duplicate keys the later pair overwrites the earlier one.
        for(int i = 0; i < keyValuePairs.length - 1; i += 2) {
            lookupTable.put(keyValuePairs[i], keyValuePairs[i + 1]);
        }

    }

    private static char[] toCharArray(String s) {
        char[] data = s.toCharArray();
        // Single-char slices get an extra XOR with 0x17.
        if (data.length < 2) {
            data[0] ^= 0x17;
        }

        return data;
    }

    /**
     * XORs each char with k and a mask chosen by its index modulo 7, then interns the result.
     */
    private static String decodeString(int k, char[] data) {
        for(int i = 0; i < data.length; ++i) {
            char current = data[i];
            int mask;
            switch(i % 7) {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 74;
                    break;
                case 4:
                    mask = 77;
                    break;
                case 5:
                    mask = 13;
                    break;
                default:
                    mask = 23;
            }

            data[i] = (char)(current ^ mask ^ k);
        }

        return (new String(data)).intern();
    }
}
