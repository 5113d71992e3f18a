package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The scratch files already in the scratch folder are listed, in the order of their names. */
class ScratchFilesTest {

	@TempDir
	Path dir;

	@Test
	void filesInTheScratchFolderAreListed() throws Exception {
		File b = Files.writeString(dir.resolve("scratch2.txt"), "b").toFile();
		// The list is ordered by name, so this file comes first although it was created second.
		File a = Files.writeString(dir.resolve("Scratch1.txt"), "a").toFile();
		// Folders are not listed.
		Files.createDirectory(dir.resolve("sub"));
		TempFileRegistry registry = new TempFileRegistry(dir.toFile(), null, null);
		assertEquals(List.of(new ReorderItem("Scratch1.txt", a), new ReorderItem("scratch2.txt", b)),
				registry.currentItems());
	}
}
