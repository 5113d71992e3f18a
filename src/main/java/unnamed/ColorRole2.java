package unnamed;

/**
 * Which colour of a palette a status label blends: BLUE the primary, RED the
 * secondary and GREEN the accent colour (the order of {@link PaletteOrdinalMap}).
 */
public enum ColorRole2 {
	/**
	 * Declaration order is the palette order; moving a constant changes what it blends.
	 */
	BLUE,
	RED,
	GREEN
}
