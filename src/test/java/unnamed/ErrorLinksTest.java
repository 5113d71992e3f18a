/*
 * Drives error navigation in the console from start to finish. A project listing lib/p/B.java is
 * saved and loaded into a console whose base folder is dir, and then compiler output is written
 * into that console. A SelectionPanel stub hands out the console. FileDocument.opener is swapped
 * for a recorder, so each selectAdjacent call is logged as "name:line" instead of opening a
 * window. The opener is static and shared, so noOpener clears it after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The error lines of compiler output link to their sources, and F7 goes from one to the next. */
class ErrorLinksTest {

	@TempDir
	Path dir;

	@AfterEach
	void noOpener() {
		FileDocument.opener = null;
	}

	@Test
	void nextAndPreviousErrorOpenTheirFilesAtTheirLines() throws Exception {
		Files.createDirectories(dir.resolve("src"));
		Files.writeString(dir.resolve("src/A.java"), "");
		File b = Files.writeString(Files.createDirectories(dir.resolve("lib/p")).resolve("B.java"), "").toFile();
		File prj = dir.resolve("e.prj").toFile();
		// Listing B.java in the project lets the bare "B.java:9" in the output resolve to
		// lib/p/B.java. A.java is named by the path "src/A.java", relative to dir.
		ContentMatcher.canSave(prj, null, false, List.of(b));

		ConsoleView console = new ConsoleView() {
		};
		console.setSize(600, 2000);
		console.openLogFile(null, "javac", 0, ContentMatcher.load(prj), dir.toFile());
		// The four console rows are a plain line, an error in A.java, a note naming a file that
		// does not exist, and a warning in B.java. Only the A.java and B.java rows are expected to
		// become targets.
		String out = "Compiling\nsrc/A.java:3: error: ';' expected\nnote: gone.java:4\nB.java:9: warning\n";
		console.writeChars(out.toCharArray(), null, out.length(), 0, 0, 2, null);

		List<String> opened = new ArrayList<>();
		FileDocument.opener = (f, line) -> {
			opened.add(f.getName() + ":" + line);
			FileDocument.register(f, new JTextArea(), new JInternalFrame(), StandardCharsets.UTF_8);
		};
		SelectionPanel panel = new SelectionPanel() {
			public void save() {
			}

			public void load() {
			}

			public void reset() {
			}

			public String getLabel() {
				return "";
			}

			public ConsoleView getConsole() {
				return console;
			}
		};
		// The third forward step wraps from B.java back to A.java. The backward step from A.java
		// wraps to B.java, which gives A, B, A, B.
		panel.selectAdjacent(false);
		panel.selectAdjacent(false);
		panel.selectAdjacent(false);
		panel.selectAdjacent(true);
		assertEquals(List.of("A.java:3", "B.java:9", "A.java:3", "B.java:9"), opened);
		// Row 3 is the B.java warning (0 "Compiling", 1 A.java, 2 the note, 3 B.java), so the last
		// step leaves that row selected.
		assertEquals(3, console.getSelectedIndex());
	}
}
