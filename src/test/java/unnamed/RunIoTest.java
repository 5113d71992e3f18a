/*
 * Tests AsyncWriter, which takes chars and writes them as encoded bytes to a stream on its own
 * schedule, and the Run I/O EditorView, which keeps program output in front of a line being typed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The text typed into the Run I/O panel reaches the running program's input. */
class RunIoTest {

	@Test
	void asyncWriterSendsAppendedTextInOrder() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// "héllo " is 6 chars but 7 UTF-8 bytes, so with "world" the output is 12 bytes; the loop
		// polls for at most 5 seconds.
		AsyncWriter writer = new AsyncWriter(out, StandardCharsets.UTF_8);
		writer.start();
		assertTrue(writer.append("héllo ".toCharArray(), 6));
		assertTrue(writer.append("world".toCharArray(), 5));
		long end = System.currentTimeMillis() + 5000;
		while (out.size() < 12 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		writer.close();
		assertEquals("héllo world", out.toString(StandardCharsets.UTF_8));
	}

	/**
	 * Text appended before close() is still written when start() runs later.
	 */
	@Test
	void asyncWriterStillSendsTextAppendedBeforeClose() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		AsyncWriter writer = new AsyncWriter(out, StandardCharsets.UTF_8);
		assertTrue(writer.append("bye".toCharArray(), 3));
		writer.close();
		writer.start();
		long end = System.currentTimeMillis() + 5000;
		while (out.size() < 3 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals("bye", out.toString(StandardCharsets.UTF_8));
	}

	/**
	 * The writer is never started, so all 100000 chars stay pending and a further 30000 are
	 * refused; after close() the append reports true again.
	 */
	@Test
	void asyncWriterRefusesInputPastItsLimitAndIgnoresInputAfterClose() {
		AsyncWriter writer = new AsyncWriter(new ByteArrayOutputStream(), StandardCharsets.UTF_8);
		char[] big = new char[100000];
		assertTrue(writer.append(big, big.length));
		assertFalse(writer.append(big, 30000));
		writer.close();
		assertTrue(writer.append(big, 10));
	}

	/**
	 * EditorView is built and changed on the event thread. "tick\n" arrives while "Bo" is being
	 * typed and is placed before it.
	 */
	@Test
	void outputArrivingWhileALineIsTypedGoesBeforeTheTypedText() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditorView view = new EditorView(null, false, false, true, false, "Run I/O");
			JTextArea area = (JTextArea) ((JScrollPane) view.getComponent(0)).getViewport().getView();
			view.append("Name? ");
			view.beginInput();
			area.append("Bo");
			view.append("tick\n");
			assertEquals("Name? tick\nBo", area.getText());
		});
	}
}
