/*
 * Checked exception that getFileText throws when no open document matches.
 */
package solsavo.data_collection;

@SuppressWarnings("serial")
public class FileNotOpenException extends Exception
{
	public FileNotOpenException(String message)
	{
		super(message);
	}
}
