package solsavo.tool;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ContentMatcher;
import unnamed.ProjectContext2;

/**
 * A tool's state is stored in the project file; read again, it is made by the loaded tool of its data id
 * (through ToolRegistry2, whose strings are hidden), so without that tool it stays stored as it was.
 */
class ToolDataTest {

	public static class Counter implements ToolState {
		String text;

		public Counter() {
		}

		Counter(String text) {
			this.text = text;
		}

		@Override
		public boolean initFromData(String s, File f) {
			text = s;
			return true;
		}

		@Override
		public String toData(File f) {
			return text;
		}
	}

	@TempDir
	Path dir;

	@Test
	void toolStateStaysStoredWhileItsToolIsNotLoaded() throws Exception {
		File prj = dir.resolve("t.prj").toFile();
		assertTrue(ContentMatcher.canSave(prj, null, false, List.of()));
		File member = dir.resolve("A.java").toFile();
		ContentMatcher first = ContentMatcher.load(prj);
		// Stored through the first loaded project; the data text holds a colon and an equals sign.
		StateStorage.storeData((ProjectContext2) () -> first, "tool.x", member, new Counter("a:b=3"));

		// A new load gives a new object, so nothing stored in memory by the first is seen.
		ContentMatcher again = ContentMatcher.load(prj);
		assertNotSame(first, again);
		ProjectContext2 state = () -> again;
		// No loaded tool has the data id "tool.x", so nothing is made from its data.
		assertNull(StateStorage.retrieveData(state, "tool.x", member));
		// Storing another tool's data writes the file again; the check below shows tool.x's data
		// survives.
		StateStorage.storeData(state, "tool.y", member, new Counter("c"));
		Properties stored = new Properties();
		try (Reader in = new FileReader(prj)) {
			stored.load(in);
		}
		// The data text is kept as it was, at the end after a colon.
		assertTrue(stored.values().stream().anyMatch(v -> ((String) v).endsWith(":a:b=3")));
		// Without a project nothing can be read.
		assertNull(StateStorage.retrieveData((ProjectContext2) () -> null, "tool.x", member));
	}
}
