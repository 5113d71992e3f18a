package solsavo.data_collection;

/**
 * This is the event class for file activation changes in our tool.
 * When receiving this event, the user will receive the filename,
 * the desktop index, and whether the file was activated.
 */
public class FileActivationEvent extends FileEvent
{
	// Private Data ------------------------------------------------------------
	private final int desktopIndex;
	private final boolean activated;
	
	
	// Constructors ------------------------------------------------------------
	public FileActivationEvent(String filename, int desktopIndex, boolean activated)
	{
		super(filename);
		this.desktopIndex = desktopIndex;
		this.activated = activated;
	}
	
	
	// Getters -----------------------------------------------------------------
	/**
	 * Determines if this event is an activation or deactivation event.
	 * 
	 * @return True if an activation event, false otherwise.
	 */
	public boolean wasActivated()
	{
		return this.activated;
	}
	
	
	/**
	 * Gets the index of the desktop.
	 * 
	 * @return The desktop index.
	 */
	public int getDesktopIndex()
	{
		return this.desktopIndex;
	}
}
