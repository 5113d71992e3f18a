/*
 * Mutable per-file record of caret, scroll, selection and collapsed-line state; both integer sets
 * are hash sets, so duplicate line numbers collapse.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

class ViewState {
	
	String filename;
	String title;
	String path;
	int caretPosition;
	int scrollOffset;
	final Set<Integer> collapsedTreeLines = new HashSet<>();
	final Collection<Integer> lineNumbers = new HashSet<>();
	int lastIndex = -3;
	int selectionStart;
	long sourceModTime;

}
