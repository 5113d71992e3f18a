/*
 * Accepts drags and drops only when DragController.flavor is set and the event offers that data
 * flavor; both callbacks apply the same test.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

class FlavorDropAcceptor implements DropHandler
{
  @Override
  public boolean onDragEvent(DropTargetDragEvent e)
  {
    // A null flavor rejects everything and avoids passing null to isDataFlavorSupported.
    return DragController.flavor != null
        && e.isDataFlavorSupported(DragController.flavor);
  }

  @Override
  public boolean onDropEvent(DropTargetDropEvent e)
  {
    return DragController.flavor != null
        && e.isDataFlavorSupported(DragController.flavor);
  }
}
