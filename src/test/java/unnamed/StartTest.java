package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import org.junit.jupiter.api.Test;

/** The main window is shown once it is built and the splash has asked for it, in either order. */
class StartTest {

	static class Probe extends Component {
		boolean shown;

		@Override
		public void setVisible(boolean b) {
			shown = b;
		}
	}

	@Test
	void appStarterShowsTheWindowWhicheverComesFirst() {
		AppStarter early = new AppStarter();
		Probe first = new Probe();
		// Setting the window alone does not show it.
		early.setComponent(first);
		assertFalse(first.shown);
		early.show();
		assertTrue(first.shown);

		AppStarter late = new AppStarter();
		// When show comes first, the window is shown as soon as it is set.
		late.show();
		Probe second = new Probe();
		late.setComponent(second);
		assertTrue(second.shown);
	}
}
