package solsavo.data_collection;

import java.util.EnumMap;
import java.util.Map;

import javax.swing.JPanel;

import solsavo.Tool;

import unnamed.DocumentRegistry;
import unnamed.EditAction;
import unnamed.EditKind;
import unnamed.EditorListener;
import unnamed.FileDocument;
import unnamed.FileEventListener;
import unnamed.Format;
import unnamed.ListenerList;
import unnamed.MainWindow;
import unnamed.MessageType;
import unnamed.OutputCapture;
import unnamed.ProjectListener;
import unnamed.SessionListener;
import unnamed.ToolRegistry;
import unnamed.TreeListener;
import unnamed.UserActionKind;

/**
 * Provides facilities for real time data collection of text editor
 * manipulation, file structure, and user interaction. Listeners are only
 * added, and only notified, while their {@link Tool} is approved; approval
 * can be requested with {@link DataCollection#requestUse(Tool)}.
 * 
 * @see FileListener File open, close, rename, and activation events.
 * @see EditListener File edit and explicit text set events.
 * @see ScrollListener File scroll events.
 * @see CursorListener File cursor-moved events.
 * @see UserActionListener Compile, run, debug, and interactions events.
 */
public class DataCollection
{
	// Listener Lists
	static final ListenerList<FileListener> fileListeners;
	static final ListenerList<EditListener> editListeners;
	static final ListenerList<ScrollListener> scrollListeners;
	static final ListenerList<CursorListener> cursorListeners;
	static final ListenerList<UserActionListener> userActionListeners;
	
	
	// Forwarders
	/**
	 * The listener forwarding all file events.
	 */
	private static final ProjectListener fileEventForwarder;
	
	/**
	 * The listener forwarding all edit events.
	 */
	private static final SessionListener editEventForwarder;
	
	/**
	 * The listener forwarding all scroll events.
	 */
	private static final TreeListener scrollEventForwarder;
	
	
	// Type Mappings
	/**
	 * The mapping of Unnamed edit kinds to data collection edit types.
	 */
	static final Map<EditKind, EditType> editTypeMap;
	
	
	/**
	 * The mapping of Unnamed edit actions to data collection descriptive
	 * edit types.
	 */
	static final Map<EditAction, DescriptiveEditType> descriptiveEditTypeMap;
	
	
	/**
	 * The listener forwarding all cursor events.
	 */
	private static final FileEventListener CURSOR_FORWARDER;
	/**
	 * The mapping of Unnamed format types to data collection cursor event
	 * types.
	 */
	static final Map<Format, CursorType> cursorTypeMap;
	
	
	/**
	 * The mapping of Unnamed I/O types to data collection I/O types.
	 */
	static final Map<MessageType, IOType> ioTypeMap;
	
	
	/**
	 * The listener forwarding all user action events.
	 */
	private static final EditorListener USER_ACTION_FORWARDER;
	/**
	 * The mapping of Unnamed user action kinds to data collection user action types.
	 */
	static final Map<UserActionKind, UserActionType> userActionTypeMap;
	
	
	private static final String[] lookupStrings;
	
	
	static
	{
		// Decode the lookup strings
		String[] buf = new String[2];
		int des = 0;
		String encoded = "";
		int length = encoded.length();
		char partLength = '\u000e';
		int pos = -1;
		while (true)
		{
			pos++;
			buf[des++] = decodeString(14, toKeyChars(encoded.substring(pos, pos + partLength)));
			if ((pos += partLength) >= length)
			{
				break;
			}
			partLength = encoded.charAt(pos);
		}
		lookupStrings = buf;
		
		fileListeners = new ListenerList<FileListener>();
		editListeners = new ListenerList<EditListener>();
		scrollListeners = new ListenerList<ScrollListener>();
		cursorListeners = new ListenerList<CursorListener>();
		userActionListeners = new ListenerList<UserActionListener>();
		
		fileEventForwarder = new FileEventForwarder();
		editEventForwarder = new EditEventForwarder();
		scrollEventForwarder = new ScrollEventForwarder();
		
		editTypeMap = new EnumMap<EditKind, EditType>(EditKind.class);
		editTypeMap.put(EditKind.INSERT, EditType.INSERT);
		editTypeMap.put(EditKind.REPLACE, EditType.REPLACE);
		editTypeMap.put(EditKind.DELETE, EditType.DELETE);
		
		descriptiveEditTypeMap = new EnumMap<EditAction, DescriptiveEditType>(EditAction.class);
		descriptiveEditTypeMap.put(EditAction.UNUSED, DescriptiveEditType.UNUSED);
		descriptiveEditTypeMap.put(EditAction.CHAR_TYPED, DescriptiveEditType.CHAR_TYPED);
		descriptiveEditTypeMap.put(EditAction.RETURN, DescriptiveEditType.RETURN);
		descriptiveEditTypeMap.put(EditAction.BACKSPACE, DescriptiveEditType.BACKSPACE);
		descriptiveEditTypeMap.put(EditAction.DELETE, DescriptiveEditType.DELETE);
		descriptiveEditTypeMap.put(EditAction.CUT, DescriptiveEditType.CUT);
		descriptiveEditTypeMap.put(EditAction.PASTE, DescriptiveEditType.PASTE);
		descriptiveEditTypeMap.put(EditAction.REPLACE_ALL, DescriptiveEditType.REPLACE_ALL);
		descriptiveEditTypeMap.put(EditAction.COMMENT, DescriptiveEditType.COMMENT);
		descriptiveEditTypeMap.put(EditAction.UNCOMMENT, DescriptiveEditType.UNCOMMENT);
		descriptiveEditTypeMap.put(EditAction.TAB, DescriptiveEditType.TAB);
		descriptiveEditTypeMap.put(EditAction.UNTAB, DescriptiveEditType.UNTAB);
		descriptiveEditTypeMap.put(EditAction.FOLD, DescriptiveEditType.FOLD);
		descriptiveEditTypeMap.put(EditAction.UNFOLD, DescriptiveEditType.UNFOLD);
		descriptiveEditTypeMap.put(EditAction.INSERT_TEMPLATE, DescriptiveEditType.INSERT_TEMPLATE);
		descriptiveEditTypeMap.put(EditAction.TABIFY, DescriptiveEditType.TABIFY);
		descriptiveEditTypeMap.put(EditAction.UNTABIFY, DescriptiveEditType.UNTABIFY);
		descriptiveEditTypeMap.put(EditAction.STRIP_TRAILING_WHITESPACE, DescriptiveEditType.STRIP_TRAILING_WHITESPACE);
		descriptiveEditTypeMap.put(EditAction.CSD_GENERATE, DescriptiveEditType.CSD_GENERATE);
		descriptiveEditTypeMap.put(EditAction.CSD_REMOVE, DescriptiveEditType.CSD_REMOVE);
		descriptiveEditTypeMap.put(EditAction.KEYWORDS_TO_UPPER, DescriptiveEditType.KEYWORDS_TO_UPPER);
		descriptiveEditTypeMap.put(EditAction.KEYWORDS_TO_LOWER, DescriptiveEditType.KEYWORDS_TO_LOWER);
		descriptiveEditTypeMap.put(EditAction.REVERSE_TAB, DescriptiveEditType.REVERSE_TAB);
		
		CURSOR_FORWARDER = new CursorEventForwarder();
		
		cursorTypeMap = new EnumMap<Format, CursorType>(Format.class);
		cursorTypeMap.put(Format.KEY, CursorType.KEY);
		cursorTypeMap.put(Format.MOUSE_CLICK, CursorType.MOUSE_CLICK);
		cursorTypeMap.put(Format.MOUSE_DRAG, CursorType.MOUSE_DRAG);
		cursorTypeMap.put(Format.FIND, CursorType.FIND);
		cursorTypeMap.put(Format.GOTO_LINE, CursorType.GOTO_LINE);
		
		ioTypeMap = new EnumMap<MessageType, IOType>(MessageType.class);
		ioTypeMap.put(MessageType.INPUT, IOType.INPUT);
		ioTypeMap.put(MessageType.OUTPUT, IOType.OUTPUT);
		ioTypeMap.put(MessageType.EVAL, IOType.EVAL);
		ioTypeMap.put(MessageType.RESULT, IOType.RESULT);
		ioTypeMap.put(MessageType.ERROR, IOType.ERROR);
		
		USER_ACTION_FORWARDER = new UserActionEventForwarder();
		
		userActionTypeMap = new EnumMap<UserActionKind, UserActionType>(UserActionKind.class);
		userActionTypeMap.put(UserActionKind.COMPILE, UserActionType.COMPILE);
		userActionTypeMap.put(UserActionKind.RUN, UserActionType.RUN);
		userActionTypeMap.put(UserActionKind.DEBUG, UserActionType.DEBUG);
		userActionTypeMap.put(UserActionKind.INTERACTIONS, UserActionType.INTERACTIONS);
	}
	
	
	// Addition and Deletion of Listeners --------------------------------------
	/**
	 * Adds the given listener to the set of listeners. The given listener will not
	 * be added if the listener's {@linkplain Tool} is not approved for use
	 * with data collection.
	 * 
	 * @param fl The file listener to add.
	 */
	public static void addFileListener(FileListener fl)
	{
		if (!ToolRegistry.isToolApproved(fl.getTool()))
		{
			return;
		}
		fileListeners.add(fl);
		if (fileListeners.size() == 1)
		{
			FileDocument.addListener(fileEventForwarder);
		}
	}
	
	
	/**
	 * Removes the given listener from the set of listeners.
	 * 
	 * @param fl The file listener to remove.
	 */
	public static void removeFileListener(FileListener fl)
	{
		fileListeners.remove(fl);
		if (fileListeners.size() == 0)
		{
			FileDocument.removeListener(fileEventForwarder);
		}
	}
	
	
	/**
	 * Adds the given listener to the set of listeners. The given listener will not
	 * be added if the listener's {@linkplain Tool} is not approved for use
	 * with data collection.
	 * 
	 * @param el The editor listener to add.
	 */
	public static void addEditListener(EditListener el)
	{
		if (!ToolRegistry.isToolApproved(el.getTool()))
		{
			return;
		}
		editListeners.add(el);
		if (editListeners.size() == 1)
		{
			FileDocument.addListener(editEventForwarder);
		}
	}
	
	
	/**
	 * Removes the given listener from the set of listeners.
	 * 
	 * @param el The editor listener to remove.
	 */
	public static void removeEditListener(EditListener el)
	{
		editListeners.remove(el);
		if (editListeners.size() == 0)
		{
			FileDocument.removeListener(editEventForwarder);
		}
	}
	
	
	/**
	 * Adds the given listener to the set of listeners. The given listener will not
	 * be added if the listener's {@linkplain Tool} is not approved for use
	 * with data collection.
	 * 
	 * @param sl The scroll listener to add.
	 */
	public static void addScrollListener(ScrollListener sl)
	{
		if (!ToolRegistry.isToolApproved(sl.getTool()))
		{
			return;
		}
		scrollListeners.add(sl);
		if (scrollListeners.size() == 1)
		{
			FileDocument.addListener(scrollEventForwarder);
		}
	}
	
	
	/**
	 * Removes the given listener from the set of listeners.
	 * 
	 * @param sl The scroll listener to remove.
	 */
	public static void removeScrollListener(ScrollListener sl)
	{
		scrollListeners.remove(sl);
		if (scrollListeners.size() == 0)
		{
			FileDocument.removeListener(scrollEventForwarder);
		}
	}
	
	
	/**
	 * Adds the given listener to the set of listeners. The given listener will not
	 * be added if the listener's {@linkplain Tool} is not approved for use
	 * with data collection.
	 * 
	 * @param cl The cursor listener to add.
	 */
	public static void addCursorListener(CursorListener cl)
	{
		if (!ToolRegistry.isToolApproved(cl.getTool()))
		{
			return;
		}
		cursorListeners.add(cl);
		if (cursorListeners.size() == 1)
		{
			FileDocument.addListener(CURSOR_FORWARDER);
		}
	}
	
	
	/**
	 * Removes the given listener from the set of listeners.
	 * 
	 * @param cl The cursor listener to remove.
	 */
	public static void removeCursorListener(CursorListener cl)
	{
		cursorListeners.remove(cl);
		if (cursorListeners.size() == 0)
		{
			FileDocument.removeListener(CURSOR_FORWARDER);
		}
	}
	
	
	/**
	 * Adds the given listener to the set of listeners. The given listener will not
	 * be added if the listener's {@linkplain Tool} is not approved for use
	 * with data collection.
	 * 
	 * @param uel The user action listener to add.
	 */
	public static void addUserActionListener(UserActionListener uel)
	{
		if (!ToolRegistry.isToolApproved(uel.getTool()))
		{
			return;
		}
		userActionListeners.add(uel);
		if (userActionListeners.size() == 1)
		{
			FileDocument.addListener(USER_ACTION_FORWARDER);
		}
	}
	
	
	/**
	 * Removes the given listener from the set of listeners.
	 * 
	 * @param uel The user action listener to remove.
	 */
	public static void removeUserActionListener(UserActionListener uel)
	{
		userActionListeners.remove(uel);
		if (userActionListeners.size() == 0)
		{
			FileDocument.removeListener(USER_ACTION_FORWARDER);
		}
	}
	
	
	// Other Library Methods ---------------------------------------------------
	/**
	 * Requests approval for the given tool to use data collection.
	 * 
	 * @param tool
	 *            The tool attempting to get permission to use the
	 *            information.
	 * @return True if the tool is approved, false otherwise.
	 */
	public static boolean requestUse(Tool tool)
	{
		return ToolRegistry.confirmTool(tool);
	}
	
	
	/**
	 * Returns the plain-text contents in the editor for the file specified by
	 * {@code filename} if and only if the file is open, otherwise throws a
	 * {@link FileNotOpenException}.
	 * 
	 * @param filename The path of the file.
	 * @return The text contents of the file.
	 * @throws FileNotOpenException If the file is not open.
	 */
	public static String getFileText(String filename) throws FileNotOpenException
	{
		FileDocument d = DocumentRegistry.find(filename, null, null, null);
		if (d == null)
		{
			throw identity(
			new FileNotOpenException(lookupStrings[1] + filename + lookupStrings[0]));
		}
		return d.getText();
	}
	
	
	/**
	 * Limits the amount of input and output data that is collected in a single
	 * user action event.
	 * 
	 * @param maxBytes The maximum I/O length.
	 */
	public static void setIOLengthLimit(int maxBytes)
	{
		OutputCapture.setMaxLength(maxBytes);
	}
	
	
	/**
	 * Gets the message panel.
	 * 
	 * @return The message panel.
	 */
	public static JPanel getMessagePanel()
	{
		return MainWindow.getInstance().getMessagePanel();
	}
	
	
	/**
	 * Gets the center panel.
	 * 
	 * @return The center panel.
	 */
	public static JPanel getCenterPanel()
	{
		return MainWindow.getInstance().getCenterPanel();
	}
	
	
	// Helper Methods ----------------------------------------------------------
	/**
	 * Returns the object that was passed to this method as an argument.
	 *
	 * @param obj
	 *            Any object.
	 * @return That same object.
	 */
	private static FileNotOpenException identity(FileNotOpenException obj)
	{
		return obj;
	}
	
	
	private static char[] toKeyChars(String str)
	{
		char[] key = str.toCharArray();
		if (key.length < 2)
		{
			key[0] ^= 54;
		}
		return key;
	}
	
	
	private static String decodeString(int key, char[] s)
	{
		for (int i = 0; i < s.length; i++)
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 52;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 101;
					break;
				case 3:
					mask = 124;
					break;
				case 4:
					mask = 7;
					break;
				case 5:
					mask = 115;
					break;
				default:
					mask = 54;
					break;
			}
			s[i] = (char) (s[i] ^ (key ^ mask));
		}
		return new String(s).intern();
	}
}
