/*
 * A toggle action that clears the main window's flag.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ShowOffAction extends ToggleAction {
  ShowOffAction(boolean initial) {
    super(initial);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    MainWindow.setFlag(false);
  }
}
