package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

/**
 * Colour arithmetic: brightness and lightness shifts, contrast choices,
 * plain copies of look-and-feel colours and the shaded fills of icons.
 */
public final class ColorUtils {

	private ColorUtils() {
	}

	/** Relative luminance (0 black to 1 white) after the sRGB curve. */
	private static double luminance(Color c) {
		return 0.2126 * channel(c.getRed()) + 0.7152 * channel(c.getGreen()) + 0.0722 * channel(c.getBlue());
	}

	private static double channel(int v) {
		double s = v / 255.0;
		return s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
	}

	private static double contrast(Color a, Color b) {
		double la = luminance(a), lb = luminance(b);
		// Ratio from 1 for equal luminance to 21 for black against white: (1 + 0.05) / (0 + 0.05).
		return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
	}

	/** A plain colour (no UI resource) with the alpha multiplied into the colour channels. */
	public static Color toPremultiplied(Color c) {
		if (c == null) return null;
		int a = c.getAlpha();
		// Integer division truncates: red 200 at alpha 128 gives 25600 / 255 = 100.
		return new Color(c.getRed() * a / 255, c.getGreen() * a / 255, c.getBlue() * a / 255, a);
	}

	/** A plain copy of the colour, so that a look-and-feel change does not replace it. */
	public static Color normalize(Color c) {
		// hasAlpha true keeps the alpha byte of getRGB().
		return c == null ? null : new Color(c.getRGB(), true);
	}

	/** The colour with its HSB brightness multiplied by the factor. */
	public static Color scaleBrightness(Color c, float factor) {
		float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
		// Brightness is capped at 1; HSBtoRGB returns an opaque colour, so its alpha is masked off
		// and the original put back.
		return new Color((c.getAlpha() << 24) | (Color.HSBtoRGB(hsb[0], hsb[1], Math.min(1f, hsb[2] * factor)) & 0xFFFFFF), true);
	}

	/** A shade of the colour: somewhat darker when light, lighter when dark. */
	public static Color shiftLightness(Color c) {
		float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
		// 0.5 itself counts as dark; results stay within 0.42 to 0.62 around the middle, and the
		// returned colour is opaque.
		float b = hsb[2] > 0.5f ? hsb[2] - 0.08f : hsb[2] + 0.12f;
		return Color.getHSBColor(hsb[0], hsb[1], b);
	}

	/** Of the two candidates, the one that stands out more against the background (the foreground breaks ties). */
	public static Color pickContrastColor(Color foreground, Color background, Color first, Color second) {
		double c1 = contrast(first, background), c2 = contrast(second, background);
		if (c1 == c2) return contrast(first, foreground) >= contrast(second, foreground) ? first : second;
		return c1 > c2 ? first : second;
	}

	/**
	 * The blend of the two colours, or the foreground where the blend would
	 * stand out less than half as much as it against the background.
	 */
	public static Color ensureContrast(Color foreground, Color background, Color first, Color second) {
		Color mix = new Color((first.getRed() + second.getRed()) / 2, (first.getGreen() + second.getGreen()) / 2,
				(first.getBlue() + second.getBlue()) / 2);
		// The blend is the integer mean of each channel and always opaque.
		return contrast(mix, background) * 2 < contrast(foreground, background) ? foreground : mix;
	}

	/** The display scale icons are rendered for; a change makes them render again. */
	public static double getScale() {
		return ComponentUtil.getRawValue();
	}

	public static Paint createShadowPaint(Color c, int x, int y, int width, int height) {
		return createShadowPaint(c, x, y, width, height, Math.max(width, height));
	}

	/** A fill that runs from a lighter tint at the top left to the colour over the gradient size. */
	public static Paint createShadowPaint(Color c, int x, int y, int width, int height, int gradientSize) {
		// Each channel moves halfway to white: red 100 becomes 100 + 155 / 2 = 177.
		Color light = new Color(c.getRed() + (255 - c.getRed()) / 2, c.getGreen() + (255 - c.getGreen()) / 2,
				c.getBlue() + (255 - c.getBlue()) / 2, c.getAlpha());
		// At least 1 so the end point never equals the start; never longer than the larger side.
		float span = Math.max(1, Math.min(gradientSize, Math.max(width, height)));
		double len = Math.hypot(width, height);
		// The end point lies along the diagonal: 30 by 40 with size 40 gives len 50, dx 24, dy 32.
		// An empty size runs horizontally.
		float dx = len == 0 ? span : (float) (span * width / len), dy = len == 0 ? 0 : (float) (span * height / len);
		return new GradientPaint(x, y, light, x + dx, y + dy, c);
	}
}
