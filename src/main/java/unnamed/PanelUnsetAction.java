/*
 * A toggle action that sets the owning text editor panel's toggle state to false.
 */
package unnamed;

import java.awt.event.ActionEvent;

class PanelUnsetAction extends ToggleAction {
  final TextEditorPanel owner;

  PanelUnsetAction(TextEditorPanel owner, boolean initial) {
    super(initial);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.setToggleState(false);
  }
}
