package solsavo.data_collection;

/**
 * Contains data describing a textual edit within a file.
 */
public class Edit
{
	// Private Data ------------------------------------------------------------
	private final EditType type;
	private final int startRow, startColumn, endRow, endColumn;
	private final String text;
	
	
	// Constructors ------------------------------------------------------------
	public Edit(EditType type, int startRow, int startColumn, int endRow, int endColumn, String text)
	{
		this.type = type;
		this.startRow = startRow;
		this.startColumn = startColumn;
		this.endRow = endRow;
		this.endColumn = endColumn;
		this.text = text;
	}
	
	
	// Getters -----------------------------------------------------------------
	/**
	 * Gets the type of the edit.
	 * 
	 * @return The edit type.
	 */
	public EditType getType()
	{
		return this.type;
	}
	
	
	/**
	 * Gets the row at which this edit starts.
	 * 
	 * @return The starting row.
	 */
	public int getStartRow()
	{
		return this.startRow;
	}
	
	
	/**
	 * Gets the column at which this edit starts.
	 * 
	 * @return The starting column.
	 */
	public int getStartColumn()
	{
		return this.startColumn;
	}
	
	
	/**
	 * Gets the row at which this edit ends.
	 * 
	 * @return The ending row.
	 */
	public int getEndRow()
	{
		return this.endRow;
	}
	
	
	/**
	 * Gets the column at which this edit ends.
	 * 
	 * @return The ending column.
	 */
	public int getEndColumn()
	{
		return this.endColumn;
	}
	
	
	/**
	 * Gets the text for this edit.
	 * 
	 * @return The edit text.
	 */
	public String getText()
	{
		return this.text;
	}
}
