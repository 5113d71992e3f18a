package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Lays out a frame's contents again when it is de-iconified.
 */
class DeiconifyRevalidator extends WindowAdapter {

   @Override
   public void windowDeiconified(WindowEvent e) {
      JFrame f = (JFrame) e.getSource();
      f.doLayout();
      f.getContentPane().revalidate();
   }
}
