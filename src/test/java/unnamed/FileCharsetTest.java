package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J8: a file is read in the charset its byte order mark names, else in the default one. */
class FileCharsetTest {

	@TempDir
	Path dir;

	File file(String name, int... head) throws Exception {
		byte[] bytes = new byte[head.length + 1];
		for (int i = 0; i < head.length; i++) {
			bytes[i] = (byte) head[i];
		}
		bytes[head.length] = 'x';
		return Files.write(dir.resolve(name), bytes).toFile();
	}

	@Test
	void byteOrderMarksNameTheCharset() throws Exception {
		assertEquals(StandardCharsets.UTF_8, MenuHost.getCharset(file("a", 0xef, 0xbb, 0xbf)));
		assertEquals(StandardCharsets.UTF_16LE, MenuHost.getCharset(file("b", 0xff, 0xfe)));
		assertEquals(StandardCharsets.UTF_16BE, MenuHost.getCharset(file("c", 0xfe, 0xff)));
		assertEquals(Charset.defaultCharset(), MenuHost.getCharset(file("d", 0xef, 0xbb)));
		assertEquals(Charset.defaultCharset(), MenuHost.getCharset(dir.resolve("missing").toFile()));
	}
}
