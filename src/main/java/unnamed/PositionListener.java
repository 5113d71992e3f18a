/*
 * Callback receiving a component, pointer coordinates and whether the pointer is at an item.
 */
package unnamed;

import java.awt.Component;

public interface PositionListener {
  void onPointer(Component component, int x, int y, boolean atItem);
}
