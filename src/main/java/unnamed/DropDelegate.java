package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

class DropDelegate implements DropHandler {

    DropDelegate(ActionHost actionHost) {
        owner = actionHost;
    }

    @Override
    public boolean onDragEvent(final DropTargetDragEvent event) {
        return (owner.dropCallbacks != null
                && owner.dropCallbacks.acceptDrag(event))
                || DropTargets.getDefault().onDragEvent(event);
    }

    @Override
    public boolean onDropEvent(final DropTargetDropEvent event) {
        return (owner.dropCallbacks != null
                && owner.dropCallbacks.acceptDrop(event))
                || DropTargets.getDefault().onDropEvent(event);
    }

    final ActionHost owner;
}
