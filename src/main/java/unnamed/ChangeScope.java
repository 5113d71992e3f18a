package unnamed;

/** What a change of the session touches: nothing, the interactions pane, or the whole workbench. */
public enum ChangeScope {
	/**
	 * Declared from the narrowest scope to the widest.
	 */
	NONE,
	INTERACTIONS,
	WORKBENCH
}
