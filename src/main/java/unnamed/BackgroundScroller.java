package unnamed;

import graphlayout.ViewportScroller;

import java.awt.Color;

class BackgroundScroller extends ViewportScroller {
   final CaretController caretController;

   BackgroundScroller(CaretController controller, int x, int y, boolean scroll) {
      super(x, y, scroll);
      this.caretController = controller;
   }

   @Override
   public Color getBackground() {
      return caretController.contentComponent.getBackground();
   }
}
