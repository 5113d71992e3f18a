package unnamed;

/**
 * The kind of a control word in rich text, NONE where a word names no kind; and the state that a StateAction
 * puts a view of source in: CSD while it shows the structure diagram of the text, NONE for the text alone.
 */
public enum ControlKind implements IndexedEnum {
	NONE,
	CSD;

	@Override
	public String getID() {
		// For example, CSD gives "csd".
		return name().toLowerCase();
	}

	@Override
	public int getIndex() {
		// The index follows declaration order, so reordering the constants changes the indexes.
		return ordinal();
	}
}
