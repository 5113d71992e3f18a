/*
 * Renders tree nodes as the usual label, optionally preceded by a row of icons that subclasses
 * supply through getIcons. Each render call unwraps a DefaultMutableTreeNode to its user object,
 * asks for icons and, when there are any, rebuilds one shared horizontal Box from reused JLabels,
 * gap struts and the renderer itself. The row height is recomputed whenever the font is set and
 * replaces the superclass's preferred height. updateUI refreshes the icon labels and copies
 * selection and plain colors from a hidden JList, so tree rows take list styling.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
* Tree cell renderer that shows a row of icons before the node text and
* takes its colors from a list.
*/
public abstract class BaseTreeCellRenderer extends DefaultTreeCellRenderer {
	/**
	 * A dummy list just for getting colors for the tree renderer.
	 */
	private final static JList<?> sampleList = new JList<>();

	/**
	 * Pool of icon labels that grows on demand and is reused across calls; labels beyond the
	 * current icon count stay cached but are not added to the box.
	 */
	private List<JLabel> labels;
	private Box iconBox;
	/**
	 * Set by setFont from the font height plus PaintUtils.lineCountFor of that height; it stays 0
	 * until a non-null font is set.
	 */
	private int rowHeight;

	@Override
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		if (dim != null) {
			// Only the height is replaced, so the width still comes from the label's text and
			// icon.
			dim.height = rowHeight;
		}
		return dim;
	}

	@Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean isFocused) {
		// Re-applying the current font makes setFont recompute rowHeight before the superclass
		// configures the label.
		setFont(getFont());
		super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, isFocused);

		Object userObject = value;

		if (value instanceof DefaultMutableTreeNode) {
			userObject = ((DefaultMutableTreeNode) value).getUserObject();
		}

		TreeNode treeNode = null;
		if (value instanceof TreeNode) {
			treeNode = (TreeNode) value;
		}

		// The label's own icon is cleared, so icons only ever appear through the box.
		setIcon(null);
		final List<Icon> icons = getIcons(tree, treeNode, userObject, isLeaf, isExpanded, isSelected);
		if (icons != null && !icons.isEmpty()) {
			if (iconBox == null) {
				iconBox = Box.createHorizontalBox();
			}
			// One box serves every row, so the previous row's children must be removed before this
			// row's labels are added.
			iconBox.removeAll();

			if (labels == null) {
				labels = new ArrayList<>();
			}
			final int iconTextGap = getIconTextGap();
			for (int i = 0; i < icons.size(); ++i) {
				if (labels.size() <= i) {
					labels.add(new JLabel(""));
				}
				final JLabel label = labels.get(i);
				label.setIcon(icons.get(i));
				label.setFont(getFont());
				iconBox.add(label);
				iconBox.add(Box.createHorizontalStrut(iconTextGap));
			}
			// Adding the renderer to the box makes it a child of the box; the caller then paints
			// the box, not the bare renderer.
			iconBox.add(this);
			return iconBox;
		} else {
			return this;
		}
	}
	
	@Override
	public void setFont(Font f) {
		super.setFont(f);
		
		if (f == null) {
			return;
		}
		
		final int height = getFontMetrics(f).getHeight();
		rowHeight = height + PaintUtils.lineCountFor(height);
	}

	public abstract List<Icon> getIcons(JTree tree, TreeNode treeNode, Object userObject, boolean isLeaf, boolean isExpanded, boolean isSelected);

	@Override
	public void updateUI() {
		super.updateUI();
		
		if (labels != null) {
			for (JLabel label: labels) {
				label.updateUI();
			}
		}
		// The sample list is updated first so the colors read below come from the current look and
		// feel.
		sampleList.updateUI();
		setTextSelectionColor(ColorUtils.toPremultiplied(sampleList.getSelectionForeground()));
		setTextNonSelectionColor(ColorUtils.toPremultiplied(sampleList.getForeground()));
		setBackgroundSelectionColor(ColorUtils.toPremultiplied(sampleList.getSelectionBackground()));
		setBackgroundNonSelectionColor(ColorUtils.toPremultiplied(sampleList.getBackground()));
		setBorderSelectionColor(ColorUtils.toPremultiplied(sampleList.getSelectionForeground()));
	}

	protected int getRowHeight() {
		return rowHeight;
	}
}
