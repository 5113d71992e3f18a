package unnamed;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Forwards component events to CustomInternalFrameUI.
 *
 */
public class ComponentForwarder implements ComponentListener {
   final CustomInternalFrameUI owner;
   
   protected ComponentForwarder(final CustomInternalFrameUI owner) {
      super();
      this.owner = owner;
   }

   /**
    * Handle a component hidden event.
    *
    * @param e ComponentEvent
    */
   public void componentHidden(final ComponentEvent e) {
      owner.getWindowHandler().componentHidden(e);
   }

   /**
    * Handle a component moved event.
    *
    * @param e ComponentEvent
    */
   public void componentMoved(final ComponentEvent e) {
      owner.getWindowHandler().componentMoved(e);
   }

   /**
    * Handle a component resized event.
    *
    * @param e ComponentEvent
    */
   public void componentResized(final ComponentEvent e) {
      owner.getWindowHandler().componentResized(e);
   }

   /**
    * Handle a component shown event.
    *
    * @param e ComponentEvent
    */
   public void componentShown(final ComponentEvent e) {
      owner.getWindowHandler().componentShown(e);
   }
}
