package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * A charset that reads and writes as another one, marked with a code (a flag) that says how the text is
 * stored beside the charset; it is named after the charset it wraps and its code.
 */
public class EncodedCharset extends Charset {
    private final int code;
    private final Charset base;

    protected EncodedCharset(int code, Charset base) {
        // The name is the base name, a plus and the code: UTF-8 with code 2 gives UTF-8+2. There
        // are no aliases.
        super(base.name() + "+" + code, null);
        this.code = code;
        this.base = base;
    }

    public int getCode() {
        return code;
    }

    public Charset getBase() {
        return base;
    }

    @Override
    public boolean contains(Charset cs) {
        return base.contains(cs);
    }

    @Override
    public CharsetDecoder newDecoder() {
        // Reading and writing are exactly the base charset's; the code changes only the name and
        // getCode().
        return base.newDecoder();
    }

    @Override
    public CharsetEncoder newEncoder() {
        return base.newEncoder();
    }
}
