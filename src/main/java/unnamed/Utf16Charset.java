/*
 * Two-byte charset whose byte order is fixed at construction by the littleEndian flag. Its name is
 * built from a shared prefix and entries of a static string table. The decoder and encoder it
 * creates read the flag to choose byte order.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class Utf16Charset extends Charset
{
    final boolean littleEndian;
    
    private static final String[] strings;
    
    /**
     * Fills the table from fixed-length chunks of a source string. The first chunk has length 12,
     * and each later length is read from the char just after the previous chunk. Every chunk
     * passes through the two XOR helpers before it is stored.
     */
    static
    {
        String[] table = new String[3];
        int index = 0;
        String source = "";
        int sourceLength = source.length();
        int length = 12;
        int pos = -1;
        do {
            String decoded = xorStringUtf16(39,
                    xorCharsUtf16(source.substring(++pos, pos + length)));
            table[index++] = decoded;
            pos += length;
            if (pos < sourceLength) {
                length = source.charAt(pos);
            }
        } while (pos < sourceLength);

        strings = table;
    
    }
    
    public Utf16Charset(boolean little)
    {
        // strings[0] is common to both orders; strings[2] is appended for little-endian and
        // strings[1] for big-endian.
        super(CharsetUtils.getCharsetPrefix() + strings[0] + (little ? strings[2] : strings[1]), null);
        this.littleEndian = little;
    }
    
    @Override
    public boolean contains(Charset cs)
    {
        // True only for instances of this runtime class, whatever their byte order.
        return getClass().isInstance(cs);
    }
    
    @Override
    public CharsetDecoder newDecoder()
    {
        return new Utf16Decoder(this, this, 1.0F, 1.0F);
    }
    
    @Override
    public CharsetEncoder newEncoder()
    {
        // The replacement is two '?' bytes, one full two-byte unit, matching the 2.0 bytes per
        // char given below.
        byte[] replacement = { 63, 63 };
        return new Utf16Encoder(this, this, 2.0F, 2.0F, replacement);
    }
    private static char[] xorCharsUtf16(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
			chars[0] ^= 0x5C;
        return chars;
    }

    /**
     * Each char is XORed with the key and a mask chosen by index modulo 7, then interned.
     */
    private static String xorStringUtf16(int key, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int mask;
            switch (index % 7) {
                case 0 -> mask = 126;
                case 1 -> mask = 20;
                case 2 -> mask = 26;
                case 3 -> mask = 30;
                case 4 -> mask = 8;
                case 5 -> mask = 96;
                default -> mask = 92;
            }

            chars[index] = (char) (chars[index] ^ key ^ mask);
            index++;
        }

        return new String(chars).intern();
    }
}
