package unnamed;

import java.awt.Component;

class ComponentListenerAdapter extends ClickHandler2 {
  final PositionListener listener;

  ComponentListenerAdapter(PositionListener listener) {
    this.listener = listener;
  }

  /**
   * Forwards the position to the listener with {@code atItem} set.
   */
  @Override
  public void onClick(Component sender, int x, int y) {
    listener.onPointer(sender, x, y, true);
  }
}
