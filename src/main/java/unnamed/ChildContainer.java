/*
 * XmlAttributes node that keeps its child nodes in a mutable list and returns that same list from
 * getChildren.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ChildContainer extends XmlAttributes
{
	@Override
	public List<XmlAttributes> getChildren()
	{
		// Returns the live list, so a caller's additions and removals change this node's children.
		return subNodes;
	}

	final List<XmlAttributes> subNodes;

	public ChildContainer()
	{
		subNodes = new ArrayList<XmlAttributes>();
	}

}
