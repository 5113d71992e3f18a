package solsavo.data_collection;

/**
 * This is the event class for cursor movements in our tool.
 * When receiving this event, the user will receive the filename,
 * position, and cursor type.
 */
public class CursorEvent extends FileEvent
{
	// Private Data ------------------------------------------------------------
	private final int row, column;
	private final CursorType type;
	
	
	// Constructors ------------------------------------------------------------
	public CursorEvent(String filename, int row, int column, CursorType type)
	{
		super(filename);
		
		this.row = row;
		this.column = column;
		this.type = type;
	}
	
	
	// Getters -----------------------------------------------------------------
	public int getRow()
	{
		return this.row;
	}
	
	public int getColumn()
	{
		return this.column;
	}
	
	public CursorType getType()
	{
		return this.type;
	}
}
