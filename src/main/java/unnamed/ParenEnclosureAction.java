/*
 * A command that asks the owning host's split layout to wrap the text in a parenthesis enclosure,
 * passing false and the paren edit kind.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ParenEnclosureAction extends AbstractCommandAction {
  final MenuHost owner;

  ParenEnclosureAction(MenuHost owner, String command, IconKey iconKey, int toolbar, int key, String name, String tooltip) {
    super(command, iconKey, toolbar, key, name, tooltip);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.splitLayout.enclose(
        "",
        "",
        false, EditAction.ENCLOSE_PAREN);
  }
}
