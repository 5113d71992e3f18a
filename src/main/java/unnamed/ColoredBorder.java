/*
 * Line border that takes the color scheme's current foreground color at every paint. A scheme
 * change therefore shows on the next repaint without replacing the border. The color given to the
 * constructor is overwritten before anything is drawn.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

import solsavo.Colors;

class ColoredBorder extends LineBorder {
	final ResizableIconButton resizableIconButton;
	final OverlayButton overlayButton;
	
	ColoredBorder(OverlayButton o, Color c, int thickness, ResizableIconButton r) {
		super(c, thickness);
		this.overlayButton = o;
		this.resizableIconButton = r;
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		this.lineColor = ColorScheme.getInstance().getColor(Colors.FG);
		super.paintBorder(c, g, x, y, w, h);
	}
}
