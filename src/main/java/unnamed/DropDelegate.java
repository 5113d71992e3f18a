/*
 * Passes drag and drop events to the owner's drop callbacks and falls back to the shared default
 * handler from DropHandler5.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

class DropDelegate implements DropHandler {

    DropDelegate(ActionHost actionHost) {
        owner = actionHost;
    }

    @Override
    public boolean onDragEvent(final DropTargetDragEvent event) {
        // Because of short-circuiting, the default handler runs only when no callbacks are set or
        // they decline; once the callbacks accept, it is never consulted.
        return (owner.dropCallbacks != null
                && owner.dropCallbacks.acceptDrag(event))
                || DropHandler5.defaultCallback().onDragEvent(event);
    }

    @Override
    public boolean onDropEvent(final DropTargetDropEvent event) {
        return (owner.dropCallbacks != null
                && owner.dropCallbacks.acceptDrop(event))
                || DropHandler5.defaultCallback().onDropEvent(event);
    }

    final ActionHost owner;
}
