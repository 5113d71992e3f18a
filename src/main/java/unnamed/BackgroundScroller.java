/*
 * Viewport scroller whose background colour is read on every request from the caret controller's
 * content component, so it follows that component's colour changes.
 */
package unnamed;

import graphlayout.ViewportScroller;

import java.awt.Color;

class BackgroundScroller extends ViewportScroller {
   final CaretController caretController;

   BackgroundScroller(CaretController controller, int x, int y, boolean scroll) {
      // Assigned before the superclass constructor runs, so getBackground has a controller even if
      // it is called during construction.
      this.caretController = controller;
      super(x, y, scroll);
   }

   @Override
   public Color getBackground() {
      return caretController.contentComponent.getBackground();
   }
}
