/*
 * Builds an EncodedCharset with the fixed code 0x0001 around the given charset.
 */
package unnamed;

import java.nio.charset.Charset;

public class CodeOneCharset extends EncodedCharset {

    public CodeOneCharset(Charset c) {
        super(0x0001, c);
    }

}
