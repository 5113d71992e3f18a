package solsavo.data_collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This is the event class for text editing in our tool.
 * This includes undos.
 */
public class EditEvent extends FileEvent
{
	// Private Data ------------------------------------------------------------
	private final List<Edit> edits;
	private final DescriptiveEditType type;
	private final boolean undo;
	
	
	// Constructors ------------------------------------------------------------
	/**
	 * Constructs a new edit event.
	 * 
	 * @param filename
	 *            The file in which the edit took place.
	 * @param edits
	 *            One or more edits.
	 * @param type
	 *            A type describing the action that performed this edit.
	 * @param undo
	 *            Whether or not the edit was the result of an undo action.
	 */
	public EditEvent(String filename, List<? extends Edit> edits, DescriptiveEditType type, boolean undo)
	{
		super(filename);
		
		this.edits = new ArrayList<Edit>(edits);
		this.type = type;
		this.undo = undo;
	}
	
	
	// Getters -----------------------------------------------------------------
	/**
	 * Gets all edits enacted by this event.
	 * 
	 * @return An unmodifiable list of edits.
	 */
	public List<Edit> getEdits()
	{
		return Collections.unmodifiableList(this.edits);
	}
	
	
	/**
	 * Gets a description of the type of the edit, that is, the user-level
	 * action that caused this edit.
	 * 
	 * @return The edit type.
	 */
	public DescriptiveEditType getType()
	{
		return this.type;
	}
	
	
	/**
	 * Determines whether or not this edit was the result of an undo action.
	 * 
	 * @return True if this edit is part of an undo action, false otherwise.
	 */
	public boolean isUndo()
	{
		return this.undo;
	}
}
