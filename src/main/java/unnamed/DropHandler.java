/*
 * Two boolean-returning callbacks, one for AWT drop events and one for drag events.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public interface DropHandler {
    boolean onDropEvent(final DropTargetDropEvent p0);

    boolean onDragEvent(final DropTargetDragEvent p0);
}
