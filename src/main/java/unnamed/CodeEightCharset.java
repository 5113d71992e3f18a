/*
 * Builds an EncodedCharset with the fixed code 0x0008 around the given charset.
 */
package unnamed;

import java.nio.charset.Charset;

public class CodeEightCharset extends EncodedCharset {

    public CodeEightCharset(Charset c) {
        super(0x0008, c);
    }

}
