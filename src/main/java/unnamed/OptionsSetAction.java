/*
 * A toggle action that turns the owning console panel's option on whenever it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

class OptionsSetAction extends ToggleAction {
  final ConsolePanel owner;

  OptionsSetAction(ConsolePanel owner, boolean initial) {
    super(initial);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.setOptionEnabled(true);
  }
}
