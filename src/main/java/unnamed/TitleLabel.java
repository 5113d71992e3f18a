package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

/** The bold heading label of a panel or an internal frame's title bar. */
class TitleLabel extends JLabel {
	TitleLabel(String text) {
		super(text);
	}

	@Override
	public void updateUI() {
		// A look-and-feel change resets the font, so bold is derived again each time.
		super.updateUI();
		Font f = getFont();
		if (f != null) setFont(f.deriveFont(Font.BOLD));
	}
}
