package solsavo.data_collection;

/**
 * This is the event class for scroll bar movements in our tool.
 * When receiving this event, the user will receive the filename, 
 * the scroll positioning, and whether or not the scrolling was
 * user initiated.
 */
public class ScrollEvent extends FileEvent
{
	// Private Data ------------------------------------------------------------
	private final int vertical, horizontal, lineHeight;
	private final boolean userInitiated;
	
	
	// Constructors ------------------------------------------------------------
	/**
	 * Constructs a new scroll event from raw data.
	 * 
	 * @param filename
	 *            The input filename.
	 * @param vertical
	 *            The vertical position.
	 * @param horizontal
	 *            The horizontal position.
	 * @param lineHeight
	 *            The height of each line.
	 * @param userInitiated
	 *            Whether or not the scroll originated from user action or was
	 *            performed programmatically by the UI.
	 */
	public ScrollEvent(String filename, int vertical, int horizontal, int lineHeight, boolean userInitiated)
	{
		super(filename);
		
		this.vertical = vertical;
		this.horizontal = horizontal;
		this.lineHeight = lineHeight;
		this.userInitiated = userInitiated;
	}
	
	
	// Getters -----------------------------------------------------------------
	/**
	 * Gets the vertical component of the scrolled location.
	 * 
	 * @return The vertical scroll position.
	 */
	public int getVertical()
	{
		return this.vertical;
	}
	
	
	/**
	 * Gets the horizontal component of the scrolled location.
	 * 
	 * @return The horizontal scroll position.
	 */
	public int getHorizontal()
	{
		return this.horizontal;
	}
	
	
	/**
	 * Gets the height of each line.
	 * 
	 * @return The line height.
	 */
	public int getLineHeight()
	{
		return this.lineHeight;
	}
	
	
	/**
	 * Determines whether or not this scrolling action was the result of user
	 * input.
	 * 
	 * @return True if the scroll originated from user action, false otherwise.
	 */
	public boolean userInitiated()
	{
		return this.userInitiated;
	}
}
