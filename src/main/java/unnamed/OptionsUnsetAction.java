/*
 * A toggle action that turns the owning console panel's option off whenever it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

class OptionsUnsetAction extends ToggleAction {
  final ConsolePanel owner;

  OptionsUnsetAction(ConsolePanel owner, boolean initial) {
    super(initial);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.setOptionEnabled(false);
  }
}
