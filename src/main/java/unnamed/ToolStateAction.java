/*
 * A command that acts only while its owning mode panel is locked. In advanced mode it clears the
 * session's advanced state; otherwise it applies an interactions-scope change for the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ToolStateAction extends AbstractCommandAction {
  final ModePanel owner;

  ToolStateAction(ModePanel owner, String command, IconKey iconKey, int toolbar, int key, String name, String tooltip) {
    super(command, iconKey, toolbar, key, name, tooltip);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (!this.owner.locked)
      return;
    if (this.owner.advanced) {
      AppController.session().clearAdvanced();
    } else {
      AppController.session().change(ChangeScope.INTERACTIONS, this.owner);
    }

  }
}
