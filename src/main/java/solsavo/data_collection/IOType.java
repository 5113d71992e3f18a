package solsavo.data_collection;

/**
 * The kind of a block of I/O in a user action.
 */
public enum IOType
{
	/**
	 * Order gives the ordinals; new kinds belong at the end.
	 */
	INPUT,
	OUTPUT,
	EVAL,
	RESULT,
	ERROR
}
