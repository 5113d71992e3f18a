package unnamed;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * Unlike the regular {@code JLabel}, this class returns a font that is based on the border it holds,
 * if any. The returned font size is reduced by the border's top and bottom insets, down to a
 * minimum of 3.
 */
class ScaledLabel extends JLabel {
	ScaledLabel(String text) {
		super(text);
	}
	
	@Override public Font getFont() {
		final Font f = super.getFont();
		if (f == null) {
			return null;
		}
		final Border b = getBorder();
		if (b == null) {
			return f;
		}
		final Insets in = b.getBorderInsets(this);
		float size = f.getSize() - in.top - in.bottom;
		if (size < 3) {
			size = 3;
		}
		return f.deriveFont(size);
	}
	
	@Override public void updateUI() {
		super.updateUI();
		setFont(null);
	}
}
