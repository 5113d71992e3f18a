package unnamed;

import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * Used with decoder result.
 */
public class DecodeResult {
    CharBuffer text;  // decoded text
    boolean bomFound; // true = data starts with a BOM
    Charset charset;  // byte order specific charset detected while decoding, null if none

    /**
     * Gets decoded text.
     */
    public CharBuffer getText() {
        return text;
    }

    /**
     * Byte order specific charset detected from the BOM or assumed without one,
     * null if none was detected.
     */
    public Charset getCharset() {
        return charset;
    }

    /**
     * True = data starts with a BOM
     */
    public boolean isBomFound() {
        return bomFound;
    }
}
