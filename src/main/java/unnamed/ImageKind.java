package unnamed;

import java.awt.Color;

/**
 * The kinds of window icon {@link ImageRenderer} draws: a plain square or a
 * gradient, with an optional letter naming the kind of window.
 */
public enum ImageKind {
	G("", null, new float[] {0f, 1f}, new Color[] {new Color(255, 236, 160), new Color(235, 160, 40)}),
	G_IJ("", null, new float[] {0f, 1f}, new Color[] {new Color(200, 225, 255), new Color(80, 130, 220)}),
	CANVAS("C", new Color(215, 245, 215), null, null),
	VIEWER("V", new Color(215, 225, 255), null, null),
	DEFAULT_ICON("", Color.WHITE, null, null);

	/** The letter drawn at the bottom of the icon, or "" for none. */
	public final String label;
	/** A solid background, or null for the gradient. */
	public final Color background;
	/**
	 * The gradient's stops from 0 to 1, one for each colour of gradientColors; null for a solid
	 * background.
	 */
	public final float[] gradientFractions;
	public final Color[] gradientColors;
	public final Color borderColor;
	public final Color outlineColor;

	ImageKind(String label, Color background, float[] gradientFractions, Color[] gradientColors) {
		this.label = label;
		this.background = background;
		this.gradientFractions = gradientFractions;
		this.gradientColors = gradientColors;
		// The renderer's colours are read once, when the constants are made, so a later change to
		// ImageRenderer's fields does not reach the kinds.
		this.borderColor = ImageRenderer.borderColor;
		this.outlineColor = ImageRenderer.outlinedBorderColor;
	}
}
