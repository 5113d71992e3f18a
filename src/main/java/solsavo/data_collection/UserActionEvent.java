package solsavo.data_collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This is the event class for when the user compiles, runs, or debugs
 * code in our tool. When receiving this event, the user will receive 
 * the filenames, project, I/O, and type of action taken. 
 */
public class UserActionEvent extends FileEvent
{
	// Private Data ------------------------------------------------------------
	private final List<String> filenames;
	private final String projectFilename;
	private final List<? extends IOBlock> io;
	private final boolean ioTruncated;
	private final UserActionType type;
	private final long startTime;
	
	
	// Constructors ------------------------------------------------------------
	/**
	 * Constructs a new user action event.
	 * 
	 * @param filename The main file involved in the event.
	 * @param filenames The full list of all filenames that were involved in the
	 *        user action.
	 * @param projectFilename
	 *            The project filename.
	 * @param io
	 *            All IO that occurred during the action.
	 * @param ioTruncated Whether or not the I/O was truncated.
	 * @param type The type of action that took place.
	 * @param startTime The time at which the action started.
	 */
	public UserActionEvent(String filename, List<String> filenames, String projectFilename, List<? extends IOBlock> io, boolean ioTruncated, UserActionType type, long startTime)
	{
		super(filename);

		this.filenames = new ArrayList<String>(filenames);
		this.projectFilename = projectFilename;
		this.io = io;
		this.ioTruncated = ioTruncated;
		this.type = type;
		this.startTime = startTime;
	}
	
	
	// Getters -----------------------------------------------------------------
	/**
	 * Gets the type of the user action.
	 * 
	 * @return The user action type.
	 */
	public UserActionType getType()
	{
		return this.type;
	}
	
	
	/**
	 * Gets the list of all filenames associated with this action.
	 * 
	 * @return The filename list.
	 */
	public List<String> getFilenames()
	{
		return Collections.unmodifiableList(this.filenames);
	}
	
	
	/**
	 * Gets the name of the current project for the user action.
	 * 
	 * @return The project filename.
	 */
	public String getProjectFilename()
	{
		return this.projectFilename;
	}
	
	
	/**
	 * Gets all input and output that occurred during this user action.
	 * 
	 * @return The list of all I/O blocks.
	 */
	public List<IOBlock> getIO()
	{
		return Collections.unmodifiableList(this.io);
	}
	
	
	/**
	 * Determines whether this I/O capture has been trimmed.
	 * 
	 * @return True if the I/O is truncated, false otherwise.
	 */
	public boolean ioIsTruncated()
	{
		return this.ioTruncated;
	}
	
	
	/**
	 * Gets the time at which this action started.
	 * 
	 * @return The timestamp.
	 */
	public long getStartTime()
	{
		return this.startTime;
	}
}
