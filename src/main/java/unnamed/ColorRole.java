package unnamed;

/**
 * How a type stands to another (the class of an error, say): its colour role in
 * the value and type trees, mapped to colours by {@link ColorKeys}.
 */
public enum ColorRole {
	/**
	 * ordinal() follows this order, so reordering changes any ordinal-based mapping.
	 */
	SUPER,
	CLASS,
	SUB,
	INTERFACE,
	SUB_INTERFACE,
	IMPLEMENTATION,
	NONE,
	MARKER,
	NOT_APPLICABLE
}
