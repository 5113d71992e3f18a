package solsavo.data_collection;

/**
 * This is the event class for file rename events in our tool.
 * When receiving this event, the user will receive the old and
 * new filenames.
 */
public class FileRenamingEvent extends FileEvent
{
	// Private Data ------------------------------------------------------------
	private final String oldFilename;
	
	
	// Constructors ------------------------------------------------------------
	public FileRenamingEvent(String oldFilename, String filename)
	{
		super(filename);
		
		this.oldFilename = oldFilename;
	}
	
	
	// Getters -----------------------------------------------------------------
	/**
	 * Gets the old filename of the affected file.
	 * 
	 * @return The old filename.
	 */
	public String getOldFilename()
	{
		return this.oldFilename;
	}
}
