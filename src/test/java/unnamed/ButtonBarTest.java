package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** The buttons of a button bar are laid out in its rows. */
class ButtonBarTest {

	@Test
	void oneButtonIsLaidOutInABarOfThreeRows() {
		ScalablePanel bar = new ScalablePanel(null, 3);
		JButton button = new JButton("OK");
		bar.add(button);
		bar.setSize(200, 100);
		bar.doLayout();
		assertEquals(button.getPreferredSize().width, button.getWidth());
	}
}
