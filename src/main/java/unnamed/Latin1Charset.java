/*
 * Charset that maps each byte 0–255 to the char with the same value. Its name joins a shared
 * prefix with a static suffix. Each call to newDecoder or newEncoder creates a new coder that
 * holds a reference back to this charset.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class Latin1Charset extends Charset
{
    /**
     * The suffix is computed once, at class load, by passing a string through the two XOR helpers
     * below.
     */
    private static final String suffix = xorStringLatin1(59,xorCharsLatin1(""));
    
    public Latin1Charset()
    {
        super(CharsetUtils.getCharsetPrefix() + suffix, null);
    }
    
    @Override
    public boolean contains(Charset cs)
    {
        // True only for instances of this runtime class or its subclasses, so no other charset is
        // reported as contained.
        return getClass().isInstance(cs);
    }
    
    @Override
    public CharsetDecoder newDecoder()
    {
        // Averages are 1.0 both ways because each byte yields exactly one char.
        return new Latin1Decoder(this, this, 1.0F, 1.0F);
    }
    
    @Override
    public CharsetEncoder newEncoder()
    {
        return new Latin1Encoder(this, this, 1.0F, 1.0F);
    }
    private static char[] xorCharsLatin1(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
			chars[0] ^= 0x19;
        return chars;
    }

    /**
     * Each char is XORed with the key and with a mask chosen by its index modulo 7, and the result
     * is interned.
     */
    private static String xorStringLatin1(int key, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int mask;
            switch (index % 7) {
                case 0 -> mask = 115;
                case 1 -> mask = 38;
                case 2 -> mask = 3;
                case 3 -> mask = 45;
                case 4 -> mask = 53;
                case 5 -> mask = 16;
                default -> mask = 25;
            }

            chars[index] = (char) (chars[index] ^ key ^ mask);
            index++;
        }

        return new String(chars).intern();
    }
}
