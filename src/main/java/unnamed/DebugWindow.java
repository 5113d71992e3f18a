package unnamed;

import java.awt.Component;
import java.util.List;

import solsavo.viewer.jgrdi.Type;

/**
 * A native (C/C++) debug session: it drives the debugger engine with one-line text commands
 * and answers, and fills the value trees of its window. The engine's protocol is the
 * subclass's; this class holds the session state its tasks and value nodes share.
 */
public abstract class DebugWindow extends ViewerControllerBase {

	/** Whether the engine prints its protocol lines to the session's console. */
	boolean enabled;
	/** How the session steps. */
	ExecutionMode executionMode;

	/** Writes a command line to the engine; the caller gets no answer. */
	abstract void print(String line);

	/** Sends a command the engine answers to; its answer arrives as an event. */
	abstract void sendCommand(String command);

	/**
	 * Asks the engine for the entry of key and waits up to timeoutMillis for the answer:
	 * its tab-separated fields, or null when none came.
	 */
	abstract String[] lookupKeys(String key, int timeoutMillis);

	/** Ends the session and closes its window. */
	abstract void closeWindow();

	/** Shows a changed row of the session's variable tables. */
	abstract void applyUpdate(String name, Object target, Component panel, int checkboxState, int disabled,
			int repopulate, Object callback);

	/**
	 * Fills target with the nodes of the given children of node; gives whether the tree changed.
	 */
	abstract boolean showChildren(DebugSession session, ValueNode5 node, ItemCollection<ValueNode3> target,
			List<?> children, List<?> previous, boolean autoSelect, Object selection, boolean preferExpanded,
			boolean expanded, boolean showDetail, Type declaredType, NodeKind access);

	/** Sets the milliseconds between two steps of an automatic stepping run. */
	abstract void setRepeatDelay(int delay);

	/** Undoes the engine's escaping of a text field: backslash escapes and \\uXXXX. */
	static String unescape(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A backslash as the last char is kept as it is.
			if (c != '\\' || i + 1 >= text.length()) {
				sb.append(c);
				continue;
			}
			// The char after the backslash is consumed here.
			char n = text.charAt(++i);
			switch (n) {
				case 'n': sb.append('\n'); break;
				case 't': sb.append('\t'); break;
				case 'r': sb.append('\r'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u':
					if (i + 4 < text.length()) {
						try {
							sb.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
							// Skips the four hex digits. The loop's i++ then moves past them.
							i += 4;
							break;
						} catch (NumberFormatException e) {
							// not an escape: keep the text
						}
					}
					sb.append('\\').append(n);
					break;
				// Any other escape drops the backslash, so "\\" gives one backslash.
				default: sb.append(n); break;
			}
		}
		return sb.toString();
	}

	/** Whether a text names a scope of a native program: a (qualified) C or C++ name. */
	static boolean isValidScopeText(String text) {
		String t = text.trim();
		if (t.isEmpty()) {
			// Blank text counts as valid.
			return true;
		}
		// The limit of -1 keeps trailing empty parts, so "a::" and "a." fail. "A::~A" passes.
		for (String part : t.split("::|\\.", -1)) {
			// One leading tilde is allowed, as in destructor names.
			String p = part.startsWith("~") ? part.substring(1) : part;
			// Java identifier rules apply here, so '$' passes as well as letters, digits and '_'.
			if (p.isEmpty() || !Character.isJavaIdentifierStart(p.charAt(0))) {
				return false;
			}
			for (int i = 1; i < p.length(); i++) {
				if (!Character.isJavaIdentifierPart(p.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}
}
