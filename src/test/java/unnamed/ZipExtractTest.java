/*
 * Builds small zip files in the temp folder and extracts them with ZipExtractor.extract. It checks
 * that entries land at their paths under the target folder with their content. It also checks that
 * an entry whose path climbs out of the target is refused with IOException and leaves nothing
 * outside.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Extracting a jar or zip keeps the entry paths below the target folder and refuses entries outside it. */
class ZipExtractTest {

	@TempDir
	Path dir;

	/**
	 * Each entry's content is its own name, so a file's text shows which entry produced it. Every
	 * call rewrites the same a.zip.
	 */
	File zip(String... names) throws IOException {
		File f = dir.resolve("a.zip").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes());
				out.closeEntry();
			}
		}
		return f;
	}

	@Test
	void entriesLandAtTheirPathsAndEscapingEntriesAreRefused() throws Exception {
		Path out = dir.resolve("out");
		// "dir/" is a directory entry.
		try (ZipFile z = new ZipFile(zip("p/q/A.class", "dir/", "b.txt"))) {
			ZipExtractor.extract(z, out.toFile(), false, null, false);
		}
		assertEquals("p/q/A.class", Files.readString(out.resolve("p/q/A.class")));
		// The top level holds only b.txt and p, so the "dir/" entry is expected to create nothing
		// there.
		assertEquals(List.of("b.txt", "p"), Files.list(out).map(p -> p.getFileName().toString()).sorted().toList());

		try (ZipFile z = new ZipFile(zip("../evil.txt"))) {
			// "../evil.txt" would resolve to dir/evil.txt, beside out rather than inside it.
			assertThrows(IOException.class, () -> ZipExtractor.extract(z, out.toFile(), false, null, false));
		}
		assertFalse(Files.exists(dir.resolve("evil.txt")));
	}
}
