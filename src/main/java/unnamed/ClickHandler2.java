/*
 * Calls onClick when a popup-trigger event reaches an enabled component, checking both press and
 * release because platforms raise the trigger on different events. The pressed flag stops a
 * release from firing again once a trigger press has been seen.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class ClickHandler2 extends MouseAdapter {

  /**
   * Set on a trigger press and not reset in this class; while it is true, release triggers do not
   * call onClick.
   */
  private boolean pressed;

  @Override
  public void mousePressed(MouseEvent e) {
    if(PopupTriggers.isPopupTrigger(e)) {
      pressed = true;
      Component c = e.getComponent();
      if (c.isEnabled()) onClick(e.getComponent(),e.getX(),e.getY());
    }
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    if(PopupTriggers.isPopupTrigger(e)) {
      if (!pressed) {
        Component c = e.getComponent();
        if (c.isEnabled()) onClick(e.getComponent(),e.getX(),e.getY());
      }
    }
  }

  public abstract void onClick(Component c,int x,int y);

}
