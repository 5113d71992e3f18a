package unnamed;

/** How tool bar buttons show their actions. */
public enum DisplayMode {
	ICON;

	public boolean showsIcons() {
		return true;
	}

	/** Icon-only buttons show their text only where they have no icon. */
	public boolean showsText() {
		// ICON is the only constant, so this is always false.
		return this != ICON;
	}
}
