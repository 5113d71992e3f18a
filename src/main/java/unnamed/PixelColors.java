package unnamed;

/**
 * The palettes of a host's {@link PixelView}: the colours (foreground first, then background, as RGB values) and
 * the alternate colours (the same, swapped).
 */
public class PixelColors {
	static final int[] DEFAULT_COLORS = { 0x000000, 0xffffff };

	private int[] colors = DEFAULT_COLORS.clone();

	/** Sets the palette; null goes back to the default one. */
	public void setColors(int[] palette) {
		// The palette is copied, so later changes by the caller don't reach it.
		colors = palette == null ? DEFAULT_COLORS.clone() : palette.clone();
	}

	public int[] getColors() {
		return colors.clone();
	}

	/** The palette with its first two colours swapped (light on dark). */
	public int[] getAlternateColors() {
		int[] alternate = colors.clone();
		// A palette of fewer than two colours comes back unchanged.
		if (alternate.length > 1) {
			int first = alternate[0];
			alternate[0] = alternate[1];
			alternate[1] = first;
		}
		return alternate;
	}
}
