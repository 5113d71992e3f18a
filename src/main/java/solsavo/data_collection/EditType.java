package solsavo.data_collection;

/**
 * The kind of a single text edit in an {@link Edit}.
 */
public enum EditType
{
	/**
	 * Order gives the ordinals; new kinds belong at the end.
	 */
	INSERT,
	REPLACE,
	DELETE
}
