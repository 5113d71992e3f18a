/*
 * Registers three kinds of listener with FileDocument and builds a real desktop with one internal
 * frame. It then edits the text, moves the caret, toggles the frame's selection, reports a file
 * move and closes the document. The test checks the exact order of what the listeners hear. All
 * Swing work runs in one invokeAndWait, so the assertion runs only after those steps have finished
 * on the event thread. The listeners are static registrations, so the finally block removes them
 * and disposes the window even when a step fails.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.beans.PropertyVetoException;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The edits, caret moves, activations and moves of a file window reach the data-collection listeners. */
class FileEventsTest {

	@TempDir
	Path dir;

	@Test
	void editsCaretMovesActivationsAndMovesReachTheListeners() throws Exception {
		File file = Files.writeString(dir.resolve("A.java"), "class A {\n}\n").toFile();
		File moved = dir.resolve("B.java").toFile();
		List<String> heard = new ArrayList<>();
		SessionListener edits = new SessionListener() {
			public void onSessionStart(ElementListTextEvent e) {
				Element2 edit = e.getElements().get(0);
				// For the insert at offset 10, "INSERT 1:0 int x;" is expected, because "class A
				// {\n" is 10 characters long. Line and column therefore count from zero.
				heard.add(edit.type() + " " + edit.startLine() + ":" + edit.startColumn() + " " + edit.name());
			}

			public void onSessionUpdate(TextEvent2 e) {
				// "all" is not in the expected list, so no whole-text update is expected for this
				// edit.
				heard.add("all");
			}
		};
		FileEventListener caret = e -> heard.add("caret " + e.getStart() + ":" + e.getEnd() + " " + e.getFormat());
		ProjectListener windows = new ProjectListener() {
			public void onOpen(TextEvent e) {
			}

			public void onClose(TextEvent e) {
			}

			public void onSave(NameEvent e) {
				heard.add(e.getName() + " -> " + e.getFilename());
			}

			// The enabled flag tells whether the frame was activated or deactivated.
			public void onRename(LevelEvent e) {
				heard.add((e.isEnabled() ? "active " : "inactive ") + e.getFilename());
			}
		};
		FileDocument.addListener(edits);
		FileDocument.addListener(caret);
		FileDocument.addListener(windows);
		JFrame window = new JFrame();
		try {
			SwingUtilities.invokeAndWait(() -> {
				JDesktopPane desktop = new JDesktopPane();
				window.setContentPane(desktop);
				window.setSize(400, 300);
				window.setVisible(true);
				JTextArea text = new JTextArea("class A {\n}\n");
				JInternalFrame frame = new JInternalFrame(file.getName());
				frame.add(text);
				frame.setBounds(0, 0, 200, 100);
				desktop.add(frame);
				frame.setVisible(true); // shown, the frame is selected
				FileDocument doc = FileDocument.register(file, text, frame, StandardCharsets.UTF_8);
				doc.attachHost();
				text.insert("int x;", 10);
				text.setCaretPosition(12);
				try {
					// The frame is already selected after being shown, so a plain
					// setSelected(true) would change nothing. Deselecting first yields the
					// expected "inactive" then "active" pair.
					frame.setSelected(false);
					frame.setSelected(true);
				} catch (PropertyVetoException e) {
					throw new AssertionError(e);
				}
				// The move is expected to reach onSave with the old and new absolute paths.
				FileOperationNotifier.fireFilesMoved(List.of(file), List.of(moved));
				// Closing deactivates the frame once more. This last expected event still names
				// the old path.
				doc.close(false);
			});
		} finally {
			window.dispose();
			FileDocument.removeListener(edits);
			FileDocument.removeListener(caret);
			FileDocument.removeListener(windows);
		}
		String path = file.getAbsolutePath();
		assertEquals(List.of("INSERT 1:0 int x;", "caret 1:2 GOTO_LINE", "inactive " + path, "active " + path,
				path + " -> " + moved.getAbsolutePath(), "inactive " + path), heard);
	}
}
