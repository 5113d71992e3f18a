/*
 * Metal slider UI whose focus indicator is a rectangle drawn in the focus colour, one pixel inside
 * the slider's focus area on every side.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

public class FocusPaintSliderUI extends MetalSliderUI {
	public static ComponentUI createUI(JComponent c) {
		return new FocusPaintSliderUI();
	}

	@Override
	public void paintFocus(Graphics g) {
		g.setColor(getFocusColor());
		g.drawRect(focusRect.x + 1, focusRect.y + 1, focusRect.width - 2,
				focusRect.height - 2);
	}
}
