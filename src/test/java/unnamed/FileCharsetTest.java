package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JInternalFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A file read with a byte order mark is saved with the mark once, not with the mark written again as text. (The
 * charset a file is read in meets hidden strings: the marks in CharsetUtils, the open windows' hosts in FileUtil.)
 */
class FileCharsetTest {

	@TempDir
	Path dir;

	@Test
	void aByteOrderMarkIsWrittenOnceWhenTheFileIsSaved() throws Exception {
		// The UTF-8 byte order mark, then 'c' and the two UTF-8 bytes of é.
		Path file = Files.write(dir.resolve("A.java"), new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'c', (byte) 0xC3, (byte) 0xA9 });
		// read as a file window reads it: the mark stays as a U+FEFF at the start of the text
		JTextArea text = new JTextArea(Files.readString(file, StandardCharsets.UTF_8));
		FileDocument doc = FileDocument.register(file.toFile(), text, new JInternalFrame(), StandardCharsets.UTF_8);
		try {
			assertTrue(doc.hasBom());
			// The leading U+FEFF is left out of the text, since the mark is written apart from it.
			assertEquals("c\u00e9", doc.textToWrite());
		} finally {
			// Closes the registered document even when an assertion fails.
			doc.close(false);
		}
	}
}
