package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.Charset;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J8: a file that no window, choice or byte order mark gives a charset is read in the default one. (The byte order
 * marks are among the hidden strings of CharsetUtils.)
 */
class FileCharsetTest {

	@TempDir
	Path dir;

	@Test
	void aFileThatCannotBeReadGetsTheDefaultCharset() {
		assertEquals(Charset.defaultCharset(), MenuHost.getCharset(dir.resolve("missing").toFile()));
	}
}
