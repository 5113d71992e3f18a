/*
 * Base node for a parsed attribute tree. Each accessor returns null by default, and subclasses
 * override the accessors they support. The name lookups all go through one lazily built index from
 * entry label to child node.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlAttributes {
	public List<NamedChild> getEntries() {
		return null;
	}
	
	public List<XmlAttributes> getChildren() {
		return null;
	}
	
	public String getValue() {
		return null;
	}

	/**
	 * Built on the first findChild call and never rebuilt, so entries added afterwards are not
	 * seen; for duplicate labels, the last entry wins.
	 */
	private Map<String,XmlAttributes> childIndex;
	
	public XmlAttributes findChild(String name) {
		if (childIndex == null) {
			childIndex = new HashMap<>();
			List<NamedChild> entries = getEntries();
			if (entries != null) {
				for (NamedChild k : entries) {
					childIndex.put(k.label,k.target);
				}
			}
		}
		return childIndex.get(name);
	}
	
	public String getValueOf(String name) {
		XmlAttributes node = findChild(name);
		// Only value leaves yield text; a missing name and any other node kind both give null.
		if (!(node instanceof ValueNode7)) {
			return null;
		}
		return ((ValueNode7) node).value;
	}

	public List<XmlAttributes> getChildrenOf(String name) {
		XmlAttributes node = findChild(name);
		if (node == null) {
			return null;
		}
		return node.getChildren();
	}

	public List<NamedChild> getEntriesOf(String name) {
		XmlAttributes node = findChild(name);
		if (node == null) {
			return null;
		}
		return node.getEntries();
	}
}
