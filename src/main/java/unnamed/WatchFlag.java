package unnamed;

/**
 * Marks added to a tree icon: watchpoints on a field, an inaccessible or
 * overridden member, and how the icon is blended or masked.
 */
public enum WatchFlag {
	ACCESS_WATCHED,
	MODIFICATION_WATCHED,
	INACCESSIBLE,
	OVERRIDDEN,
	MASKED,
	BLENDED
}
