package solsavo.data_collection;

/**
 * The kind of a user action: compile, run, debug or interactions.
 */
public enum UserActionType
{
	/**
	 * Order gives the ordinals; new kinds belong at the end.
	 */
	COMPILE,
	RUN,
	DEBUG,
	INTERACTIONS
}
