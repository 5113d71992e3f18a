package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

/**
 * Lets the user reorder a list by dragging its items: the dragged row travels as {@link DragData} (its index,
 * with the list as payload), the list shows where it would go, and a drop on the same list moves it there.
 */
class ListMouseListener implements DragController.Source, DropTargetListener {
    final DropIndicatorList<?> list;

    ListMouseListener(DropIndicatorList<?> list) {
        this.list = list;
        // The drop target attaches itself to the list, so no reference to it is kept.
        new DropTarget(list, DnDConstants.ACTION_MOVE, this);
    }

    @Override
    public Component getDragComponent() {
        return list;
    }

    @Override
    public Transferable createTransferable(Point origin) {
        int index = list.locationToIndex(origin);
        // A drag starts only on a row itself, not on empty space below the last row.
        if (index < 0) return null;
        Rectangle bounds = list.getCellBounds(index, index);
        if (bounds == null || !bounds.contains(origin)) return null;
        return new PayloadTransferable(index, list);
    }

    /** The row dragged out of this list, or -1 when the drag comes from elsewhere. */
    private int draggedIndex(Transferable t) {
        if (t == null || !t.isDataFlavorSupported(DragController.flavor)) return -1;
        try {
            Object data = t.getTransferData(DragController.flavor);
            // Only data that carries this very list as payload counts, so a drag from another list
            // is refused.
            return data instanceof DragData d && d.payload() == list ? d.index() : -1;
        } catch (UnsupportedFlavorException | IOException e) {
            return -1;
        }
    }

    private void track(DropTargetDragEvent e) {
        // A foreign drag is refused, and any indicator already shown is removed.
        if (draggedIndex(e.getTransferable()) < 0) {
            e.rejectDrag();
            clear();
            return;
        }
        e.acceptDrag(DnDConstants.ACTION_MOVE);
        int index = list.insertionIndexAt(e.getLocation());
        // Repaints only when the indicator moves, not on every dragOver.
        if (index != list.dropIndex) {
            list.dropIndex = index;
            list.repaint();
        }
    }

    /**
     * Acts only while an indicator is shown, so an exit or a refusal repaints at most once.
     */
    private void clear() {
        if (list.dropIndex >= 0) {
            list.dropIndex = -1;
            list.repaint();
        }
    }

    @Override
    public void dragEnter(DropTargetDragEvent e) {
        track(e);
    }

    @Override
    public void dragOver(DropTargetDragEvent e) {
        track(e);
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent e) {
        track(e);
    }

    @Override
    public void dragExit(DropTargetEvent e) {
        clear();
    }

    @Override
    public void drop(DropTargetDropEvent e) {
        int from = draggedIndex(e.getTransferable());
        // Both are read before clear(), which only resets the indicator.
        int to = list.insertionIndexAt(e.getLocation());
        clear();
        // The drop is either rejected here or accepted below, never both.
        if (from < 0) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(DnDConstants.ACTION_MOVE);
        // the insertion index counts the dragged row itself when it lies above the drop point
        if (to > from) to--;
        // For example, row 1 dropped at insertion index 4 moves to 3. Dropped at 1 or 2, it stays
        // where it is.
        if (to != from) list.moveItem(from, to);
        // Reported as done even when no move was needed.
        e.dropComplete(true);
    }
}
