package unnamed;

import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;

/**
 * A running native debug session as its value trees use it: it reads variables, arrays and
 * their texts, and evaluates expressions (a Java session is a {@link JdiTarget}).
 */
public interface DebugSession extends DebugContext {

	/** Evaluates an expression; the result (or an error result) goes to results[0]. */
	void evaluate(String expression, SymbolInfo contextObject, NameToValue[] namedTemps, SymbolInfo throwBackValue,
			PlaceholderType throwBackType, boolean translatePrimNumbers, SymbolInfo[] results, int timeoutMillis)
			throws ViewerException;

	/** The text of a value, cut to width characters when width is above 0. */
	String valueToString(TypeRef3 value, int width);

	/**
	 * A window of value's children: length of them, from index start.
	 */
	List<SymbolInfo> getChildren(SymbolInfo value, int start, int length);

	/**
	 * A window of the array's elements: length of them, from index start.
	 */
	List<SymbolInfo> getArrayElements(SymbolInfo array, int start, int length);

	/**
	 * The element count that bounds start and length above.
	 */
	int getArrayLength(SymbolInfo array);

	boolean isArray(SymbolInfo value);

	/**
	 * Tests value's type against a type given by name.
	 */
	boolean isInstanceOf(TypeRef3 value, String typeName);

	/**
	 * The same test for a type given by its id.
	 */
	boolean isTypeInstanceOf(Long typeId, String typeName);

	/** The supertypes and subtypes the session knows of a type. */
	List<PlaceholderType> getRelatedTypes(PlaceholderType type);

	List<SymbolInfo> getStaticVariables();

	List<SymbolInfo> getInstanceVariables();

	/** The local variables of the current frame. */
	List<SymbolInfo> getFrameVariables();

	/** The object the current frame runs in, or null in a static or plain function. */
	SymbolInfo getThisObject();

	/** Reads the session's frames and variables again (after a frame changed). */
	void refresh();
}
