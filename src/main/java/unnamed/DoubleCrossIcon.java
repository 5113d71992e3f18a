/*
 * Paints two overlapping crosses, each about seven tenths of the square's side, one in the
 * top-left corner and one in the bottom-right. Their two gradient paints are cached together in
 * static fields, keyed on the cross size and the theme's state bits.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Paint;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

public class DoubleCrossIcon extends AutosizedIcon {
	public DoubleCrossIcon() { }

	private static Paint leftPaint, rightPaint;

	private static void cachePaints(int size, int stateBits, Paint leftPaint, Paint rightPaint) {
		cachedSize = size;
		cachedState = stateBits;
		DoubleCrossIcon.leftPaint = leftPaint;
		DoubleCrossIcon.rightPaint = rightPaint;
	}

	private static int cachedSize = -1, cachedState = -1;

	public void paintImage(Graphics2D g, int width, int height) {
		int min = Math.min(width, height);
		if (min < 4) return;
		int offX = (width - min) / 2, offY = (height - min) / 2;
		// Rounded seven tenths of the side: for min 20, (140 + 3) / 10 gives 14, so the second
		// cross starts 6 pixels right and down.
		int size = (min * 7 + 3) / 10;
		var theme = ColorScheme.getInstance();
		int st = theme.getStateBits();
		if (size != cachedSize || st != cachedState) {
			cachePaints(
					size,
					st,
					theme.createGradientPaint(.333f, .7f, .95f, .7f, size / 5f, size / 5f, size - size / 5f, size - size / 5f),
					theme.createGradientPaint(.333f, .7f, .95f, .7f, min - size + size / 5f, min - size + size / 5f, min - size / 5f, min - size / 5f)
			);
		}
		boolean inverted = theme.isInverted() || theme.isDark();
		float scaleFactor = inverted ? 1.08f : 1.1f;
		Drawing.drawCross(g, offX, offY, size, min, leftPaint, scaleFactor, inverted);
		Drawing.drawCross(g, offX + min - size, offY + min - size, size, min, rightPaint, scaleFactor, inverted);
	}
}
