package unnamed;

import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/** Follows a drag started by a drop handler: keeps its cursor up to date and handles the end of the drag. */
class DragSourceHandler implements DragSourceListener {
    final DropHandler3 handler;

    DragSourceHandler(DropHandler3 handler) {
        this.handler = handler;
    }

    @Override
    public void dragEnter(DragSourceDragEvent dsde) {
        // Entering, moving and changing the action all update the handler's drag action.
        handler.updateDragAction(dsde);
    }

    @Override
    public void dragOver(DragSourceDragEvent dsde) {
        handler.updateDragAction(dsde);
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {
        handler.updateDragAction(dsde);
    }

    /**
     * Leaving a target needs no update.
     */
    @Override
    public void dragExit(DragSourceEvent dse) {
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
        // Called whether the drag dropped or was cancelled.
        handler.handleDrop(dsde);
    }
}
