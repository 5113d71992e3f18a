package unnamed;

/** How the control panel reports the matches it finds: each one in turn, or all of them as a list. */
public enum OutputFormat {
	SINGLE,
	LIST
}
