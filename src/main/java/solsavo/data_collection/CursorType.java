package solsavo.data_collection;

/**
 * How the cursor was moved, in a {@link CursorEvent}.
 */
public enum CursorType
{
	/**
	 * The cursor moved by a key press.
	 */
	KEY,
	MOUSE_CLICK,
	MOUSE_DRAG,
	FIND,
	GOTO_LINE
}
