package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.junit.jupiter.api.Test;

/** Revealing a component opens the split pane around it far enough for the component to fit. */
class RevealTest {

	static class Sized extends JPanel implements ProportionalSizable {
		@Override
		public Dimension getPreferredSize2() {
			return new Dimension(300, 300);
		}

		@Override
		public double getTargetFraction() {
			return 1.0;
		}

		@Override
		public double getMaxFraction() {
			return 0.5;
		}
	}

	@Test
	void sideBySideSplitIsOpenedByItsWidth() {
		Sized left = new Sized();
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, new JPanel());
		split.setBorder(null);
		split.setDividerSize(10);
		split.setSize(400, 100);
		ComponentRevealer.reveal(left, false);
		// at most half of the 390 pixels beside the divider
		assertEquals(195, split.getDividerLocation());
	}
}
