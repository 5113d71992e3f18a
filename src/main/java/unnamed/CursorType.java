package unnamed;

/** The drag-and-drop cursors: dropping a name, a value, or text. */
public enum CursorType {
	BY_NAME,
	BY_VALUE,
	TEXT;

	/** The name the custom cursor is created under. */
	public String getName() {
		// For example, BY_NAME gives "drop-by-name".
		return "drop-" + name().toLowerCase().replace('_', '-');
	}
}
