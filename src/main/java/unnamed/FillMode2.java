package unnamed;

/**
 * What a shape drawer paints of a shape: its interior with an outline, an
 * erasure of its area (the background colour), or nothing.
 */
public enum FillMode2 {
	INTERIOR,
	ERASURE,
	/**
	 * NOTHING paints neither interior, outline nor erasure.
	 */
	NOTHING
}
