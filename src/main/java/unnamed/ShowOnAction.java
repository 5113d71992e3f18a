/*
 * A toggle action that sets the main window's flag.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ShowOnAction extends ToggleAction {
  ShowOnAction(boolean initial) {
    super(initial);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    MainWindow.setFlag(true);
  }
}
