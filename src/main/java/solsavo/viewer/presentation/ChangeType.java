package solsavo.viewer.presentation;

/**
 * How a node changed since the previous update: it is new, or it moved.
 */
public enum ChangeType
{
	/**
	 * The node was not there at the previous update.
	 */
	CHANGE_NEW,
	CHANGE_MOVED
}
