package solsavo.data_collection;

/**
 * This is the event class for file opening/closing in our tool.
 * When receiving this event, the user will receive the filename.
 */
public class FileEvent extends DataCollectionEvent
{
	// Private Data ------------------------------------------------------------
	private final String filename;
	
	
	// Constructors ------------------------------------------------------------
	public FileEvent(String filename)
	{
		super(filename);
		
		this.filename = filename;
	}
	
	
	// Getters -----------------------------------------------------------------
	/**
	 * Gets the name of the file affected by the event.
	 * 
	 * @return The filename.
	 */
	public String getFilename()
	{
		return this.filename;
	}
}
