/*
 * Drag-source listener for a tab strip that switches the cursor while a tab is dragged and, when
 * the drag ends, clears the drag state and restores the dragged button.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.AbstractButton;

class DragHandler implements DragSourceListener {
    DragHandler(final TabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
        // Clears the static drag markers held on TabStrip and this strip's active tab, whether or
        // not the drop succeeded.
        TabStrip.draggedTab = null;
        TabStrip.draggedStrip = null;
        tabStrip.activeTab = null;
        Component component = dsde.getDragSourceContext().getComponent();
        // The casts below require the drag source to be an AbstractButton; re-enabling it,
        // clearing armed and pressed, and showing it again undo the state left by the drag.
        component.setEnabled(true);
        ((AbstractButton) component).getModel().setArmed(false);
        ((AbstractButton) component).getModel().setPressed(false);
        component.setVisible(true);
        TabStrip.repaintAll();
    }

    @Override
    public void dragEnter(DragSourceDragEvent dsde) {
        updateCursor(dsde);
    }

    /**
     * The cursor is updated only on enter and on action change, not on each move.
     */
    @Override
    public void dragOver(DragSourceDragEvent dsde) {
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {
        updateCursor(dsde);
    }

    @Override
    public void dragExit(DragSourceEvent dse) {
        // Leaving a drop target always shows the no-drop cursor.
        dse.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
    }

    private static void updateCursor(DragSourceDragEvent dsde) {
        // ACTION_NONE means the current target accepts no drop, so the no-drop cursor is shown;
        // any other action restores the default cursor.
        dsde.getDragSourceContext().setCursor(dsde.getDropAction() == DnDConstants.ACTION_NONE
                ? DragSource.DefaultCopyNoDrop : Cursor.getDefaultCursor());
    }

    private final TabStrip tabStrip;
}
