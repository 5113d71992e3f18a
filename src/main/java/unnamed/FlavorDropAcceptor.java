package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

class FlavorDropAcceptor implements DropHandler
{
  @Override
  public boolean onDragEvent(DropTargetDragEvent e)
  {
    return DropTransfer.flavor != null
        && e.isDataFlavorSupported(DropTransfer.flavor);
  }

  @Override
  public boolean onDropEvent(DropTargetDropEvent e)
  {
    return DropTransfer.flavor != null
        && e.isDataFlavorSupported(DropTransfer.flavor);
  }
}
