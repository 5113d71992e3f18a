/*
 * XmlAttributes node that holds NamedChild entries in a mutable list, which getEntries hands out
 * directly rather than as a copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class FieldContainer extends XmlAttributes
{
	final List<NamedChild> children;

	public FieldContainer()
	{
		children = new ArrayList<NamedChild>();
	}

	@Override
	public List<NamedChild> getEntries()
	{
		return children;
	}
}
