/*
 * Contract for one node in a value display. It combines read-only content, such as the value,
 * text, flags and states, with layout data (index, size and visibility) that callers set on it.
 */
package unnamed;

import java.util.EnumSet;

public interface ValueNode3
{
	public int getHeight();

	public ColorRole getContext();

	public EnumSet<Flag> getStates();

	public String getDisplayName();

	public DelimitedString getPresentation();

	public void setWidth(int width);

	public int getIndex();

	public void setHeight(int height);

	public String formatChild(String name, ValueNode3 val);

	public Object getValue();

	public TypeKind getLocation();

	public String getText();

	public EnumSet<Modifier> getFlags();

	public void setVisible(boolean visible);

	public int getWidth();

	public void setIndex(int index);

	public String getTypeName();
}
