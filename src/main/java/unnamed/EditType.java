package unnamed;

/** The kind of an undoable edit. */
public enum EditType {
	INSERT,
	REPLACE,
	DELETE,
	MULTI_CUT_PASTE;

	/** Whether the edit changes one range of text (a multiple cut and paste changes several). */
	public boolean isSimple() {
		// Every kind but MULTI_CUT_PASTE counts as simple, DELETE included.
		return this != MULTI_CUT_PASTE;
	}
}
