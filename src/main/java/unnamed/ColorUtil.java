package unnamed;

import java.awt.Color;

import javax.swing.UIManager;

/** Colour measures and the look-and-feel colours of disabled text. */
public final class ColorUtil {
	private ColorUtil() {
	}

	/** Relative luminance (0 black to 1 white) after the sRGB curve. */
	public static double luminance(Color c) {
		// The weights add up to 1, so white gives 1.0 and black 0.
		return 0.2126 * channel(c.getRed()) + 0.7152 * channel(c.getGreen()) + 0.0722 * channel(c.getBlue());
	}

	private static double channel(int v) {
		double s = v / 255.0;
		// At or below 0.03928 the curve is linear: channel 10 gives about 0.003.
		return s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
	}

	/**
	 * Sets the colour of disabled labels and inactive text so that it stays readable:
	 * a light grey on the dark background of an inverted scheme, a mid grey otherwise.
	 */
	public static void setDisabled(boolean inverted) {
		Color grey = inverted ? new Color(0x8c8c8c) : new Color(0x808080);
		UIManager.put("Label.disabledForeground", grey);
		UIManager.put("textInactiveText", grey);
	}
}
