/*
 * Builds an EncodedCharset with the fixed code 0x0002 around the given charset.
 */
package unnamed;

import java.nio.charset.Charset;

public class CodeTwoCharset extends EncodedCharset {

    public CodeTwoCharset(Charset c) {
        super(0x0002, c);
    }

}
