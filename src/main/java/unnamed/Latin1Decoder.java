package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

class Latin1Decoder extends CharsetDecoder
{
    final Latin1Charset outer;
    
    Latin1Decoder(Latin1Charset outer, Charset cs, float averageCharsPerByte, float maxCharsPerByte)
    {
        super(cs, averageCharsPerByte, maxCharsPerByte);
        this.outer = outer;
    }
    
    @Override
    protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out)
    {
        while (in.hasRemaining())
        {
            // Output space is checked before a byte is consumed, so on OVERFLOW no input is lost
            // and decoding can resume.
            if (!out.hasRemaining()) {
                return CoderResult.OVERFLOW;
            }
            out.put((char)(in.get() & 0xFF));
        }
        return CoderResult.UNDERFLOW;
    }
}
