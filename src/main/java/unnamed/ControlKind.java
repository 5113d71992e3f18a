package unnamed;

/** The kind of a control word in rich text; NONE where a word names no kind. */
public enum ControlKind implements IndexedEnum {
	NONE;

	@Override
	public String getID() {
		return name().toLowerCase();
	}

	@Override
	public int getIndex() {
		return ordinal();
	}
}
