package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/**
 * Forwards mouse events to CustomInternalFrameUI.
 *
 */
public class MouseForwarder implements MouseInputListener {
   final CustomInternalFrameUI owner;

   protected MouseForwarder(final CustomInternalFrameUI owner) {
      super();
      this.owner = owner;
   }

   /**
    * Handle a mouse clicked event.
    *
    * @param e MouseEvent
    */
   public void mouseClicked(final MouseEvent e) {
      owner.mouseHandler.mouseClicked(e);
   }

   /**
    * Handle a mouse dragged event.
    *
    * @param e MouseEvent
    */
   public void mouseDragged(final MouseEvent e) {
      owner.mouseHandler.mouseDragged(e);
   }

   /**
    * Handle a mouse entered event.
    *
    * @param e MouseEvent
    */
   public void mouseEntered(final MouseEvent e) {
      owner.mouseHandler.mouseEntered(e);
   }

   /**
    * Handle a mouse exited event.
    *
    * @param e MouseEvent
    */
   public void mouseExited(final MouseEvent e) {
      owner.mouseHandler.mouseExited(e);
   }

   /**
    * Handle a mouse moved event.
    *
    * @param e MouseEvent
    */
   public void mouseMoved(final MouseEvent e) {
      owner.mouseHandler.mouseMoved(e);
   }

   /**
    * Handle a mouse pressed event.
    *
    * @param e MouseEvent
    */
   public void mousePressed(final MouseEvent e) {
      owner.mouseHandler.mousePressed(e);
   }

   /**
    * Handle a mouse released event.
    *
    * @param e MouseEvent
    */
   public void mouseReleased(final MouseEvent e) {
      owner.mouseHandler.mouseReleased(e);
   }
}
