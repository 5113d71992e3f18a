package unnamed;

import java.util.EnumSet;

/**
 * A row of the native debugger's value trees, as its renderer and the session see it: its
 * place and size in an array view, its value and type texts, its flags and states.
 */
public interface Value2
{
	/**
	 * Index, width and height have setters, so the array view can place and size each row.
	 */
	public int getIndex();

	public void setIndex(int index);

	public int getWidth();

	public void setWidth(int width);

	public int getHeight();

	public void setHeight(int height);

	public void setVisible(boolean visible);

	public Object getValue();

	public EnumSet<Modifier> getFlags();

	public EnumSet<Flag> getStates();

	public String getTypeName();

	public String getDisplayName();

	/** The expression that reads this row as a child of parent (its parent's type name given). */
	public String formatChild(String parentTypeName, Value2 parent);

	public ColorRole getMarker();

	public String getText();

	/**
	 * Whether the row's value is a primitive or an object.
	 */
	public TypeKind getPresentation();

	public Label getLabel();
}
