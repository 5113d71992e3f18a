/*
 * Decoder for Utf16Charset that combines each pair of bytes into one char. The high byte comes
 * first unless the charset is little-endian. A trailing odd byte is left in the input.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

class Utf16Decoder extends CharsetDecoder
{
    final Utf16Charset outer;
    private static final String overflowMessage = xorStringDecoder(60,xorCharsDecoder(""));

    Utf16Decoder(Utf16Charset outer, Charset cs, float averageCharsPerByte, float maxCharsPerByte)
    {
        super(cs, averageCharsPerByte, maxCharsPerByte);
        this.outer = outer;
    }
    
    @Override
    protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out)
    {
        // Needs at least two bytes. With a single byte left, it returns UNDERFLOW without
        // consuming it, so more input must arrive first.
        while (in.remaining() > 1)
        {
            if (!out.hasRemaining())
            {
                // Prints the fixed message to standard output every time the output buffer fills,
                // before signalling OVERFLOW.
                System.out.println(overflowMessage);
                return CoderResult.OVERFLOW;
            }
            byte b1 = in.get();
            byte b2 = in.get();
            if (this.outer.littleEndian) {
                // The low byte is masked with 0xFF so its sign bit cannot spill into the high
                // byte. The char cast trims the shifted high byte. Little-endian 0x41, 0x00 gives
                // (0<<8)+0x41 = 'A'.
                out.put((char)((b2 << 8) + (b1 & 0xFF)));
            } else {
                out.put((char)((b1 << 8) + (b2 & 0xFF)));
            }
        }
        return CoderResult.UNDERFLOW;
    }
    private static char[] xorCharsDecoder(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
			chars[0] ^= 0x07;
        return chars;
    }

    private static String xorStringDecoder(int key, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int mask;
            switch (index % 7) {
                case 0 -> mask = 89;
                case 1 -> mask = 73;
                case 2 -> mask = 43;
                case 3 -> mask = 5;
                case 4 -> mask = 113;
                case 5 -> mask = 74;
                default -> mask = 7;
            }

            chars[index] = (char) (chars[index] ^ key ^ mask);
            index++;
        }

        return new String(chars).intern();
    }
}
