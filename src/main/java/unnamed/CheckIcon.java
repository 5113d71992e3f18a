/*
 * Paints a theme-colored check mark centered in the largest square that fits the area, drawing
 * nothing when that square is under 4 pixels. The gradient paint sits in static fields shared by
 * all instances and is rebuilt only when the square's side or the theme's state bits differ from
 * the last build.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

public class CheckIcon extends AutosizedIcon {
	public CheckIcon() { }
	private static Paint checkPaint;

	private static int cachedMin = -1, cachedState = -1;
	private static void cachePaint(int min, int stateBits, Paint paint) {
		cachedMin = min;
		cachedState = stateBits;
		checkPaint = paint;
	}

	public void paintImage(Graphics2D g, int width, int height) {
		int min = Math.min(width, height);
		if (min < 4) return;
		int offX = (width - min) / 2, offY = (height - min) / 2;
		ColorScheme theme = ColorScheme.getInstance();
		int st = theme.getStateBits();
		// For a side of 20 the gradient runs from (4,4) to (16,16), a fifth in from each corner.
		if (min != cachedMin || st != cachedState) cachePaint(min, st, theme.createGradientPaint(.333f, .7f, .95f, .7f, min / 5f, min / 5f, min - min / 5f, min - min / 5f));
		// A black edge is drawn only on themes that are neither inverted nor dark.
		Color edgeColor = theme.isInverted() || theme.isDark() ? null : Color.BLACK;
		Drawing.drawCheck(g, offX, offY, min, min, min, checkPaint, edgeColor);
	}
}
