package solsavo.viewer;

import solsavo.viewer.jgrdi.ValueAndType;

/**
 * An exception that can be thrown during interaction with viewers.
 */
@SuppressWarnings("serial")
public class ViewerException extends Exception
{
	/**
	 * Constructs an exception for an error in a viewer, with an error
	 * message and possibly with a cause.
	 */
    public ViewerException(String message, Throwable cause)
    {
		this(message, cause, null);
	}

	/**
	 * Constructs an exception for an error in a viewer, with an error
	 * message and possibly with a cause and an error object.
	 */
    public ViewerException(String message, Throwable cause, ValueAndType err)
    {
		super(message);
		this.cause = cause;
		this.errorObject = err;
	}

	/**
	 * Returns an error object associated with this exception or <code>null</code>
	 * if there is none.
	 */
    public ValueAndType getErrorObject()
    {
		return errorObject;
	}

	/**
	 * Returns the cause for this exception or null if there is none.
	 */
    public Throwable getTheCause()
	{
		return cause;
	}

    private final Throwable cause;
    private final ValueAndType errorObject;
}
