/*
 * Exercises ContentMatcher as a project file. canSave writes a project with its list of files, and
 * load and openProject read it back. The tests cover paths kept relative to the project file and
 * finding class and jar files for a source. They also cover refusing files that cannot be read,
 * and the change events that addFile, removeFiles and refresh send to listeners.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A new project file keeps its files, found again beside it after the folder moves. */
class ProjectFileTest {

	@TempDir
	Path dir;

	@Test
	void newProjectHoldsItsFilesRelativeToTheProjectFile() throws Exception {
		File source = Files.createDirectories(dir.resolve("p/src")).resolve("A.java").toFile();
		Files.writeString(source.toPath(), "class A {}");
		File prj = dir.resolve("p/demo.prj").toFile();
		// canSave writes the project listing the given files, and these tests treat its true
		// result as success.
		assertTrue(ContentMatcher.canSave(prj, null, false, List.of(source)));

		// The whole folder moves, so the file is found at q/src only if its path is stored
		// relative to the project file.
		Path moved = Files.move(dir.resolve("p"), dir.resolve("q"));
		ContentMatcher project = ContentMatcher.openProject(moved.resolve("demo.prj").toFile());
		assertEquals("demo", project.getProjectName());
		assertEquals(List.of(moved.resolve("src/A.java").toFile().getAbsoluteFile()), project.getFiles());
		// Opening the same project through "./demo.prj" returns the same instance, so the path is
		// expected to be normalised before open projects are matched.
		assertSame(project, ContentMatcher.openProject(moved.resolve("./demo.prj").toFile()));
		// The static contains call answers for files of a project that is already open.
		assertTrue(ContentMatcher.contains(moved.resolve("src/A.java").toFile()));
	}

	@Test
	void classFilesOfASourceAreFoundBesideItAndUnderTheClassesFolder() throws Exception {
		Path pkg = Files.createDirectories(dir.resolve("src/p"));
		Path out = Files.createDirectories(dir.resolve("classes/p"));
		for (Path f : List.of(pkg.resolve("A.java"), pkg.resolve("A.class"), out.resolve("A$1.class"),
				out.resolve("AB.class"), dir.resolve("lib.jar"))) {
			Files.writeString(f, "");
		}
		File prj = dir.resolve("c.prj").toFile();
		assertTrue(ContentMatcher.canSave(prj, null, false, List.of(pkg.resolve("A.java").toFile(),
				dir.resolve("lib.jar").toFile())));
		ContentMatcher project = ContentMatcher.load(prj);
		// The source and classes folders tell where to look: A.class sits beside its source, and
		// A$1.class sits under classes/p.
		project.setDirSetting(ContentMatcher.DIR_SRC, dir.resolve("src").toFile());
		project.setDirSetting(ContentMatcher.DIR_CLASSES, dir.resolve("classes").toFile());

		// A$1.class is expected as a class of A.java, but AB.class is not, although its name also
		// starts with "A". The jar listed in the project is included too.
		assertEquals(Set.of(pkg.resolve("A.class").toFile(), out.resolve("A$1.class").toFile(),
				dir.resolve("lib.jar").toFile()), Set.copyOf(project.getClassAndJarFiles()));
	}

	@Test
	void onlyProjectFilesThatCanBeReadAreOpened() throws Exception {
		File other = Files.writeString(dir.resolve("notes.txt"), "x").toFile();
		// A file that is not a project, or that is missing, loads as null.
		assertNull(ContentMatcher.load(other));
		assertNull(ContentMatcher.load(dir.resolve("missing.prj").toFile()));
		// A count that is not a number, a bad flags value and an unknown target kind each make
		// load return null. Passing bad as the message names the failing case.
		for (String bad : List.of("files=two", "files=1\nfile.0=A.java\nfile.0.flags=zz", "target.kind=x")) {
			assertNull(ContentMatcher.load(Files.writeString(dir.resolve("bad.prj"), bad).toFile()), bad);
		}
		assertFalse(ContentMatcher.hasExtension(".prj"));
	}

	@Test
	void listenersHearWhichFilesJoinAndLeaveTheProject() throws Exception {
		Path src = Files.createDirectories(dir.resolve("src"));
		File a = Files.writeString(src.resolve("A.java"), "").toFile();
		File b = Files.writeString(src.resolve("B.java"), "").toFile();
		File prj = dir.resolve("l.prj").toFile();
		assertTrue(ContentMatcher.canSave(prj, null, false, List.of(a)));
		ContentMatcher project = ContentMatcher.load(prj);
		List<String> heard = new ArrayList<>();
		project.addChangeListener(new ChangeListener2() {
			public void onReset() { heard.add("reset"); }
			public void onInsert(SearchEvent e) { heard.add("insert " + e.getNames()); }
			public void onRemove(SearchEvent e) { heard.add("remove " + e.getNames() + " " + e.isFlag()); }
			public void onUpdate(SearchEvent e) { heard.add("update"); }
			public void onMove(SearchEvent e) { heard.add("move"); }
		});
		// addFile and removeFiles run on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			// Adding the src folder is expected to announce only B.java, since A.java is already
			// in the project.
			project.addFile(src.toFile(), false, false);
			// Removing a file that was never in the project announces nothing.
			project.removeFiles(List.of(src.resolve("C.java").toFile()));
			project.removeFiles(List.of(a));
		});
		// a project file that can no longer be read again leaves the project as it was, and nothing is announced
		Files.writeString(prj.toPath(), "files=1\nfile.0=src/A.java\nfile.0.flags=zz\n");
		// Refreshing from the now unreadable file keeps the files as they were after the removal.
		SwingUtilities.invokeAndWait(project::refresh);
		assertEquals(List.of(b.getAbsoluteFile()), project.getFiles());
		assertEquals(List.of("insert " + List.of(b.getAbsolutePath()), "remove " + List.of(a.getAbsolutePath()) + " true"),
				heard);
	}
}
