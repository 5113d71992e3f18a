/*
 * Label that paints only a solid swatch of the combo box's current color mode, never its text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

class ColorOptionLabel extends JLabel {
	final OptionComboBox comboBox;
	
	ColorOptionLabel(OptionComboBox comboBox_, String text_) {
		super(text_);
		comboBox = comboBox_;
	}
	
	@Override public void paintComponent(Graphics g) {
		// Masking keeps the low 24 RGB bits, so 0x80FF0000 paints opaque red.
		g.setColor(new Color(comboBox.colorMode & 0xFFFFFF));
		final Rectangle r = g.getClipBounds();
		g.fillRect(r.x, r.y, r.width, r.height);
	}
}
