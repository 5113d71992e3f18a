/*
 * A toggle action that sets the owning text editor panel's toggle state to true.
 */
package unnamed;

import java.awt.event.ActionEvent;

class PanelSetAction extends ToggleAction {
  final TextEditorPanel owner;

  PanelSetAction(TextEditorPanel owner, boolean initial) {
    super(initial);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.setToggleState(true);
  }
}
