/*
 * Contract for a drop target with separate checks for drag-over events, drop events and screen
 * points, and two ways to perform a drop.
 */
package unnamed;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public interface DropHandler4
{
  boolean canDrag(DropTargetDragEvent event);

  boolean canDrop(DropTargetDropEvent event);

  boolean canDropAt(Point location);

  void drop(DropTargetDropEvent e);

  void handleDropAt(PayloadSource source, Point location);
}
