/*
 * Checks that FrameSource.parse accepts a trimmed, positive, finite number and rejects anything
 * else. It also checks that a submitted scale comes back through applySavedScale as the
 * sun.java2d.uiScale property. The "uiScale" preference and the system property outlive the test,
 * so both old values are saved first and restored in finally.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/** The GUI scale typed in its dialog is read, kept, and set before the first window of the next start. */
class GuiScaleTest {

	@Test
	void aTypedScaleIsKeptForTheNextStart() {
		assertEquals(1.5, FrameSource.parse(" 1.5 "));
		// Zero, negatives, NaN, Infinity and non-numbers are all expected to throw
		// NumberFormatException.
		for (String bad : new String[] { "0", "-2", "NaN", "Infinity", "big" }) {
			assertThrows(NumberFormatException.class, () -> FrameSource.parse(bad));
		}
		Preferences prefs = Preferences.userNodeForPackage(FrameSource.class);
		String savedScale = prefs.get("uiScale", null);
		String property = System.getProperty("sun.java2d.uiScale");
		try {
			// Clearing the property first ensures the value checked at 375 was set by
			// applySavedScale.
			System.clearProperty("sun.java2d.uiScale");
			FrameSource.submit(FrameSource.parse("1.25"));
			FrameSource.applySavedScale();
			assertEquals("1.25", System.getProperty("sun.java2d.uiScale"));
		} finally {
			if (savedScale == null) prefs.remove("uiScale");
			else prefs.put("uiScale", savedScale);
			if (property == null) System.clearProperty("sun.java2d.uiScale");
			else System.setProperty("sun.java2d.uiScale", property);
		}
	}
}
