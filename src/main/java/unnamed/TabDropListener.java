/*
 * Passes drag events over a tab strip to TabStrip: enter, over and action changes go to
 * handleDragOver, and exit goes to handleDragExit. A drop is taken only when a tab is being
 * dragged and the drop offers the tab flavour.
 */
package unnamed;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/** Accepts tabs dragged onto a tab strip and moves them there. */
class TabDropListener implements DropTargetListener {
    final TabStrip tabStrip;

    TabDropListener(TabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void dragEnter(DropTargetDragEvent e) {
        tabStrip.handleDragOver(e);
    }

    @Override
    public void dragOver(DropTargetDragEvent e) {
        tabStrip.handleDragOver(e);
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent e) {
        tabStrip.handleDragOver(e);
    }

    @Override
    public void dragExit(DropTargetEvent e) {
        tabStrip.handleDragExit(e);
    }

    @Override
    public void drop(DropTargetDropEvent e) {
        // A drop without the tab flavour, or with no tab dragged, is refused before anything is
        // read.
        if (!e.isDataFlavorSupported(TabStrip.TAB_FLAVOR) || TabStrip.draggedTab == null) {
            e.rejectDrop();
            return;
        }
        // Accepting the drop comes before handleDrop, because the drag-and-drop API only allows
        // the transferred data to be read after that. Success is reported once handleDrop returns.
        e.acceptDrop(DnDConstants.ACTION_MOVE);
        tabStrip.handleDrop(e);
        e.dropComplete(true);
    }
}
