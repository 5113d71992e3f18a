/*
 * Encoder for Utf16Charset that writes each char as two bytes in the charset's byte order. Every
 * char is encodable, so it never reports an unmappable char.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

class Utf16Encoder extends CharsetEncoder
{
    final Utf16Charset outer;
    
    Utf16Encoder(Utf16Charset outer, Charset cs, float averageBytesPerChar, float maxBytesPerChar, byte[] replacement)
    {
        super(cs, averageBytesPerChar, maxBytesPerChar, replacement);
        this.outer = outer;
    }
    
    @Override
    protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out)
    {
        while (in.hasRemaining())
        {
            // Room for both bytes is required before a char is read, so a char is never split
            // across output buffers.
            if (out.remaining() < 2) {
                return CoderResult.OVERFLOW;
            }
            char ch = in.get();
            if (this.outer.littleEndian)
            {
                // Little-endian writes the low byte, then the high byte. '\b' is the shift count
                // 8, so 'A' (0x0041) becomes 0x41, 0x00.
                out.put((byte)(ch & 0xFF));
                out.put((byte)(ch >> '\b'));
            }
            else
            {
                out.put((byte)(ch >> '\b'));
                out.put((byte)(ch & 0xFF));
            }
        }
        return CoderResult.UNDERFLOW;
    }
}
