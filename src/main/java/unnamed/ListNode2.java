/*
 * Node type whose entries are held in its own mutable list; findChild in XmlAttributes indexes
 * these entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ListNode2 extends XmlAttributes {
	final List<NamedChild> entries = new ArrayList<>();

	@Override
	public List<NamedChild> getEntries() {
		// Returns the live list, so callers that add to it change this node's entries.
		return entries;
	}
}
