/*
 * Tree cell renderer base that sets each row's preferred height from the current font and takes
 * its colors from a shared list. Per-node content is left to setupComponent.
 */
package solsavo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import unnamed.ColorUtils;
import unnamed.PaintUtils;

public abstract class JgrTreeCellRenderer extends DefaultTreeCellRenderer
{
	// used to allow matching of real list's colors at runtime
	private static final JList<?> measureList = new JList<>();
	/**
	 * Font height plus PaintUtils padding, recomputed by setFont; it stays 0 until a non-null font
	 * is set.
	 */
	private int preferredCellHeight;

	public int getPreferredCellHeight()
	{
		return preferredCellHeight;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		// Only the height is replaced; the width comes from the normal label layout.
		size.height = preferredCellHeight;
		return size;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
												  boolean leaf, int row, boolean hasFocus)
	{
		// Re-setting the current font makes preferredCellHeight match it before the row is laid
		// out.
		setFont(getFont());
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// A DefaultMutableTreeNode is unwrapped to its user object; any other value is passed as
		// is.
		Object userObject = (value instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) value).getUserObject() : value;
		setupComponent(userObject, leaf, expanded, selected);
		return this;
	}

	@Override
	public void setFont(Font f)
	{
		super.setFont(f);
		// A null font leaves the previous height in place.
		if (f == null) return;
		final int fontHeight = getFontMetrics(f).getHeight();
		preferredCellHeight = fontHeight + PaintUtils.getPadding(fontHeight);
	}

	public abstract void setupComponent(Object userObject, boolean leaf, boolean expanded, boolean selected);

	@Override
	public void updateUI()
	{
		super.updateUI();
		// The shared list is refreshed first so its colors match the current look and feel before
		// they are copied; the selection border reuses the selection foreground.
		measureList.updateUI();
		setTextSelectionColor(ColorUtils.normalize(measureList.getSelectionForeground()));
		setTextNonSelectionColor(ColorUtils.normalize(measureList.getForeground()));
		setBackgroundSelectionColor(ColorUtils.normalize(measureList.getSelectionBackground()));
		setBackgroundNonSelectionColor(ColorUtils.normalize(measureList.getBackground()));
		setBorderSelectionColor(ColorUtils.normalize(measureList.getSelectionForeground()));
	}
}
