package unnamed;

/** The states a tool window can be put in from its tab. */
public enum WindowState {
	NORMAL,
	ICONIFIED,
	MAXIMIZED
}
