/*
 * Line border whose color is replaced with the scheme's subdued foreground color before every
 * paint. Scheme changes therefore show without replacing the border.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

import solsavo.Colors;

class SubduedLineBorder extends LineBorder {
	final ColorScheme theme;
	
	SubduedLineBorder(ColorScheme t, Color c, int w) {
		super(c, w);
		this.theme = t;
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		this.lineColor = this.theme.getColor(Colors.FG_SUBDUED);
		super.paintBorder(c, g, x, y, w, h);
	}
}
