package solsavo.data_collection;

/**
 * This is the event class for complete text setting in our tool.
 * When receiving this event, the user will receive the filename
 * and the new text.
 */
public class SetTextEvent extends FileEvent
{
	// Private Data ------------------------------------------------------------
	private final String text;
	
	
	// Constructors ------------------------------------------------------------
	/**
	 * Constructs a new set text event from the entire file's contents.
	 * 
	 * @param filename The file in which the edit took place.
	 * @param text The new contents of the editor. 
	 */
	public SetTextEvent(String filename, String text)
	{
		super(filename);
		
		this.text = text;
	}
	
	
	// Getters -----------------------------------------------------------------
	/**
	 * Gets the text set by this event.
	 * 
	 * @return The text.
	 */
	public String getText()
	{
		return this.text;
	}
}
