/*
 * A command that applies a session change with scope NONE for the owning process panel, but only
 * while that panel is active.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ViewNoneAction extends AbstractCommandAction {
  final ProcessPanel owner;

  ViewNoneAction(ProcessPanel owner, String command, IconKey iconKey, int toolbar, int key, String name, String tooltip) {
    super(command, iconKey, toolbar, key, name, tooltip);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (!this.owner.active)
      return;
    AppController.session().change(ChangeScope.NONE, this.owner);
  }
}
