/*
 * A tree whose per-location tooltip is a row's label text, shown only when that text is cut off by
 * the visible area. The mouse version finds the row under the pointer and renders it. It then
 * works out the text area from the label's font metrics and icon, and compares that area with the
 * visible rectangle. The no-argument version returns the selected row's text without that check.
 * Scrolling to a path brings only the row's left edge into view. A UI update takes the background
 * from a shared list.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TooltipTree extends JTree {
    /**
     * Shared by all instances; used only to read the current look and feel's list background in
     * updateUI.
     */
    private final static JList<?> probeList = new JList<>();

    public TooltipTree(String name) {
        // Registers with the shared tooltip manager so it asks this tree for tooltip text as the
        // mouse moves.
        ToolTipManager.sharedInstance().registerComponent(this);
        getAccessibleContext().setAccessibleName(name);
    }

    public TooltipTree(TreeModel treeModel, String name) {
        super(treeModel);
        ToolTipManager.sharedInstance().registerComponent(this);
        getAccessibleContext().setAccessibleName(name);
    }

    public TooltipTree(TreeNode treeNode, String name) {
        super(treeNode);
        ToolTipManager.sharedInstance().registerComponent(this);
        getAccessibleContext().setAccessibleName(name);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int y = event.getPoint().y;
        // The closest path is found even below the last row, so the y check against the row bounds
        // below rejects points outside any row.
        TreePath treePath = getClosestPathForLocation(event.getPoint().x, y);
        if (treePath == null) {
            return null;
        }
        int rowForPath = getRowForPath(treePath);
        if (rowForPath < 0) {
            return null;
        }
        Rectangle rowBounds = getRowBounds(rowForPath);
        if (y < rowBounds.y || y > rowBounds.y + rowBounds.height) {
            return null;
        }
        TreeNode lastPathComponent = (TreeNode) treePath.getLastPathComponent();
        TreeCellRenderer cellRenderer = getCellRenderer();
        Component treeCellRendererComponent = cellRenderer.getTreeCellRendererComponent(this, lastPathComponent, isRowSelected(rowForPath), isExpanded(rowForPath), lastPathComponent.isLeaf(), rowForPath, false);
        int xOffset = 0;
        // For a Box renderer, the last child is taken as the text-bearing component, and its x
        // position is added to the offset.
        if (treeCellRendererComponent instanceof Box) {
            Box box = (Box) treeCellRendererComponent;
            int childCount = box.getComponentCount();
            if (childCount < 1) return null;
            treeCellRendererComponent = box.getComponent(childCount - 1);
            xOffset += treeCellRendererComponent.getX();
        }
        if (treeCellRendererComponent instanceof JLabel) {
            JLabel label = (JLabel) treeCellRendererComponent;
            Font font = label.getFont();
            if (font == null) return null;
            FontMetrics fontMetrics = label.getFontMetrics(font);
            int charWidth = fontMetrics.charWidth('i');
            // The text starts a quarter 'i' width in, plus the icon width and gap; e.g. charWidth
            // 4, icon 16, gap 4 gives an xOffset of 1 + 20 = 21.
            xOffset += charWidth / 4;
            Icon icon = label.getIcon();
            if (icon != null) {
                xOffset += icon.getIconWidth() + label.getIconTextGap();
            }
            Rectangle visibleRect = getVisibleRect();
            // The box is trimmed by a sixth of the font height at the top and bottom, and by a
            // quarter 'i' width at the right. Text is returned only when this box is not fully
            // inside the visible rect.
            rowBounds.y += fontMetrics.getHeight() / 6;
            rowBounds.x += xOffset;
            rowBounds.width -= xOffset;
            rowBounds.width -= charWidth / 4;
            rowBounds.height -= 2 * (fontMetrics.getHeight() / 6);
            return rowBounds.width > 0 && !visibleRect.contains(rowBounds) ? label.getText() : null;
        }
        return null;
    }

    @Override
    public String getToolTipText() {
        // Uses the selected row instead of a mouse position, and returns its rendered label text
        // whether or not it is clipped.
        TreePath selectionPath = getSelectionPath();
        if (selectionPath == null) {
            return null;
        }
        int rowForPath = getRowForPath(selectionPath);
        if (rowForPath < 0) {
            return null;
        }
        TreeNode lastPathComponent = (TreeNode) selectionPath.getLastPathComponent();
        TreeCellRenderer cellRenderer = getCellRenderer();
        Component treeCellRendererComponent = cellRenderer.getTreeCellRendererComponent(this, lastPathComponent, isRowSelected(rowForPath), isExpanded(rowForPath), lastPathComponent.isLeaf(), rowForPath, false);
        if (treeCellRendererComponent instanceof JLabel) {
            JLabel label = (JLabel) treeCellRendererComponent;
            return label.getText();
        }
        return null;
    }

    @Override
    public void scrollPathToVisible(TreePath treePath) {
        if (treePath == null) {
            return;
        }
        makeVisible(treePath);
        Rectangle pathBounds = getPathBounds(treePath);
        if (pathBounds != null) {
            // A width of 1 scrolls only to the row's left edge, so a long label does not push the
            // view sideways.
            pathBounds.width = 1;
            scrollRectToVisible(pathBounds);
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        probeList.updateUI();
        // Copies the list background so the tree matches list colors in the current look and feel.
        setBackground(ColorUtils.toPremultiplied(probeList.getBackground()));
        ComponentUtil.applyDefaults(this);
    }
}
