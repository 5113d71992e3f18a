/*
 * Lets the rows of a SelectableTable be reordered by dragging them within that same table. The
 * table's dropRow field is the state shared with the table's painting. dragOver sets it from the
 * pointer, and dragExit clears it. drop reads it as the target, clears it, and moves the source
 * row through the table's RowTableModel.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.IOException;

/**
 * Reorders the rows of a {@link SelectableTable} by drag and drop: a row is dragged out of the table and
 * dropped between two rows, where the drop indicator shows.
 */
class SelectionHandler extends DropTargetAdapter implements DragController.Source {
    final SelectableTable table;

    SelectionHandler(SelectableTable table) {
        this.table = table;
        // Registers this handler as an active drop listener on the table that accepts only move
        // drags, so the table is both the drag source and the drop target.
        new DropTarget(table, DnDConstants.ACTION_MOVE, this, true);
    }

    @Override
    public Component getDragComponent() {
        return table;
    }

    @Override
    public Transferable createTransferable(Point origin) {
        int row = table.rowAtPoint(origin);
        // A point below the last row or outside any row yields no transferable, so no drag starts
        // there.
        if (row < 0 || row >= table.getRowCount()) {
            return null;
        }
        return new PayloadTransferable(row, table);
    }

    private int sourceRow(Transferable t) {
        try {
            Object data = t.getTransferData(DragController.flavor);
            // Identity comparison with this table means rows dragged from another table are
            // treated as foreign and yield -1.
            if (data instanceof DragData && ((DragData) data).payload() == table) {
                return ((DragData) data).index();
            }
        } catch (UnsupportedFlavorException | IOException e) {
            // not a row of this table
        }
        return -1;
    }

    private void setDropRow(int row) {
        // Repaints only when the indicator actually moves, so repeated dragOver calls at the same
        // row cost nothing.
        if (table.dropRow != row) {
            table.dropRow = row;
            table.repaint();
        }
    }

    @Override
    public void dragOver(DropTargetDragEvent e) {
        // An unsupported drag also clears the indicator, so no stale drop line stays painted.
        if (!e.isDataFlavorSupported(DragController.flavor)) {
            e.rejectDrag();
            setDropRow(-1);
            return;
        }
        e.acceptDrag(DnDConstants.ACTION_MOVE);
        setDropRow(table.rowAtDropPoint(e.getLocation()));
    }

    @Override
    public void dragExit(DropTargetEvent e) {
        setDropRow(-1);
    }

    @Override
    public void drop(DropTargetDropEvent e) {
        // The target is read before setDropRow(-1) clears it.
        int target = table.dropRow;
        setDropRow(-1);
        int from = sourceRow(e.getTransferable());
        // The drop is rejected when the source is not a row of this table, no gap is marked, or
        // the model cannot move rows.
        if (from < 0 || target < 0 || !(table.getModel() instanceof RowTableModel)) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(DnDConstants.ACTION_MOVE);
        // Dropping into the gap just above or just below the source row leaves the order
        // unchanged, so nothing moves. For example, from 2 to target 5 calls moveRow(2, 5), with
        // the target capped at the row count, and refreshes rows 2 to 5.
        if (target != from && target != from + 1) {
            ((RowTableModel) table.getModel()).moveRow(from, Math.min(target, table.getRowCount()));
            table.onRowsChanged(Math.min(from, target), Math.max(from, target));
        }
        // Completion is reported even when no row moved.
        e.dropComplete(true);
    }
}
