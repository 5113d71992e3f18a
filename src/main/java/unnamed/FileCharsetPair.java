/*
 * Plain mutable holder that pairs a file with a charset; both fields start unset.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;

class FileCharsetPair {
    public FileCharsetPair() {
    }

    File file;
    Charset charset;
}
