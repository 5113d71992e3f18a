/*
 * Paints a red or gray X across the icon's full area in colors taken from the theme, with a
 * foreground-colored edge on light, non-inverted themes only.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.ScalableIcon;

public class HighlightIcon extends ScalableIcon {
	private final boolean red;

	public HighlightIcon(boolean red) {
		super(0, 0);
		this.red = red;
	}

	private static final float[] xPoints = new float[12], yPoints = new float[12];

	public void paintImage(Graphics2D g, int width, int height) {
		// The icon starts at size 0 by 0, so nothing is drawn while its reported width or height
		// is not positive.
		if (getIconWidth() <= 0 || getIconHeight() <= 0) return;
		int min = Math.min(width, height);
		var theme = ColorScheme.getInstance();
		Color color = red ? theme.deriveColor(Color.RED) : theme.deriveColor(Color.GRAY);
		Color edgeColor = theme.isInverted() || theme.isDark() ? null : theme.getColor(Colors.FG);
		Drawing.drawX(g, 0, 0, width, height, Drawing.getLineWidth(min), color, edgeColor);
	}
} //class HighlightIcon
