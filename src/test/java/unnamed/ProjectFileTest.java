package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J9: a new project file keeps its files, found again beside it after the folder moves. */
class ProjectFileTest {

	@TempDir
	Path dir;

	@Test
	void newProjectHoldsItsFilesRelativeToTheProjectFile() throws Exception {
		File source = Files.createDirectories(dir.resolve("p/src")).resolve("A.java").toFile();
		Files.writeString(source.toPath(), "class A {}");
		File prj = dir.resolve("p/demo.prj").toFile();
		assertTrue(ContentMatcher.canSave(prj, null, false, List.of(source)));

		Path moved = Files.move(dir.resolve("p"), dir.resolve("q"));
		ContentMatcher project = ContentMatcher.openProject(moved.resolve("demo.prj").toFile());
		assertEquals("demo", project.getProjectName());
		assertEquals(List.of(moved.resolve("src/A.java").toFile().getAbsoluteFile()), project.getFiles());
		assertSame(project, ContentMatcher.openProject(moved.resolve("./demo.prj").toFile()));
		assertTrue(ContentMatcher.contains(moved.resolve("src/A.java").toFile()));
	}

	@Test
	void onlyProjectFilesAreOpened() throws Exception {
		File other = Files.writeString(dir.resolve("notes.txt"), "x").toFile();
		assertNull(ContentMatcher.load(other));
		assertNull(ContentMatcher.load(dir.resolve("missing.prj").toFile()));
		assertFalse(ContentMatcher.hasExtension(".prj"));
	}
}
