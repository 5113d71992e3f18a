package unnamed;

import java.util.List;

import javax.swing.JDialog;

/**
 * What the new-array dialog (ArgumentDialog) asks of the debug session: a free name for the new array, the type
 * names to offer for each type argument, and the creation of the array in the debugged program.
 */
public interface ArgumentStore {
	/** A free name for a new array of the named type: the current one while it is free. */
	String getValue(String name, String current);

	/** The type names to offer for the type argument at index. */
	List<String> getList(String name, int index);

	/**
	 * Creates an array of the type key with length elements and gives it the name; the callback hears null when
	 * it is done, else why not.
	 */
	void set(Object key, int length, String name, String[] typeArguments, StringCallback callback, JDialog owner);
}
