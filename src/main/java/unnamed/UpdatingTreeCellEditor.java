/*
 * Tree editor that pairs the tree's current renderer with an ArraySizeEditor and refreshes that
 * editor's look and feel each time editing begins.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

public class UpdatingTreeCellEditor extends DefaultTreeCellEditor {
	public UpdatingTreeCellEditor(JTree tree, EventSource eventSource, ValuePairListener arraySizeChangedListener) {
		// The cast requires the tree's renderer to be a DefaultTreeCellRenderer; any other
		// renderer fails here at construction.
		super(tree, (DefaultTreeCellRenderer) tree.getCellRenderer(), new ArraySizeEditor(tree, 
				eventSource, 
				arraySizeChangedListener));
	}

	@Override
	protected void prepareForEditing() {
		super.prepareForEditing();
		
		if (realEditor instanceof Component) {
			// Updating the editor's whole component tree before each edit keeps it in step with
			// any look-and-feel change made since it was last shown.
			SwingUtilities.updateComponentTreeUI((Component) realEditor);
		}
	}
}
