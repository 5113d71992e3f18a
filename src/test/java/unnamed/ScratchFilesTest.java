/*
 * Tests TempFileRegistry's listing of files in a folder and the EntryOrder comparator that sorts
 * ReorderItems by a saved name-to-position map.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The scratch files already in the scratch folder are listed, in the order of their names. */
class ScratchFilesTest {

	@TempDir
	Path dir;

	@Test
	void filesInTheScratchFolderAreListed() throws Exception {
		// The sub folder does not appear among the items, so only regular files are listed.
		File b = Files.writeString(dir.resolve("scratch2.txt"), "b").toFile();
		File a = Files.writeString(dir.resolve("Scratch1.txt"), "a").toFile();
		Files.createDirectory(dir.resolve("sub"));
		TempFileRegistry registry = new TempFileRegistry(dir.toFile(), null, null);
		assertEquals(List.of(new ReorderItem("Scratch1.txt", a), new ReorderItem("scratch2.txt", b)),
				registry.currentItems());
	}

	@Test
	void aSavedOrderKeepsItsFilesFirstAndTheNewOnesByName() {
		ReorderItem a = new ReorderItem("a", null), b = new ReorderItem("b", null), c = new ReorderItem("c", null);
		List<ReorderItem> items = new ArrayList<>(List.of(a, b, c));
		// Names in the map come first by their saved position (c at 0, a at 1), and b, which the
		// map lacks, follows.
		items.sort(new EntryOrder(Map.of("c", 0, "a", 1)));
		assertEquals(List.of(c, a, b), items);
	}

	@Test
	void anItemWithAFileDiffersFromOneWithoutAFile() {
		// Equality compares the file as well as the name.
		assertNotEquals(new ReorderItem("a", new File("a")), new ReorderItem("a", null));
	}
}
