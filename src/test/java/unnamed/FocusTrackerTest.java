package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Toolkit;

import org.junit.jupiter.api.Test;

/** The focus tracker listens to focus and mouse events while it is enabled, and only then. */
class FocusTrackerTest {

	@Test
	void theTrackerListensWhileEnabledAndNotWhileDisabled() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		assertTrue(FocusTracker.isEnabled());
		int whileEnabled = toolkit.getAWTEventListeners(AWTEvent.FOCUS_EVENT_MASK).length;
		try {
			FocusTracker.setEnabled(false);
			assertEquals(whileEnabled - 1, toolkit.getAWTEventListeners(AWTEvent.FOCUS_EVENT_MASK).length);
		} finally {
			FocusTracker.setEnabled(true);
		}
		assertEquals(whileEnabled, toolkit.getAWTEventListeners(AWTEvent.FOCUS_EVENT_MASK).length);
	}
}
