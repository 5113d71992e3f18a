/*
 * A command that deactivates the application's recorder, but only while the owning console panel
 * is paused; otherwise it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ToggleActiveAction extends AbstractCommandAction {
  final ConsolePanel owner;

  ToggleActiveAction(ConsolePanel owner, String command, IconKey iconKey, int toolbar, int key, String name, String tooltip) {
    super(command, iconKey, toolbar, key, name, tooltip);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (!this.owner.paused)
      return;
    AppController.recorder().setActive(false);
  }
}
