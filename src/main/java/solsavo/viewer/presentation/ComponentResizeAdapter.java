/*
 * Recomputes the view's layout whenever the component is resized, by forwarding each
 * componentResized event to configure() on the view given at construction.
 */
package solsavo.viewer.presentation;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Reconfigures the view when the component is resized.
  */
class ComponentResizeAdapter extends ComponentAdapter
{
   ComponentResizeAdapter(BasicPresentationListView view) {
      this.view = view;
   }

   public @Override void componentResized(ComponentEvent e) {
      view.configure();
   }

   private final BasicPresentationListView view;
}
