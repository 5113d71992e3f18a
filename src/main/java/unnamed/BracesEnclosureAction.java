/*
 * A command that asks the owning host's split layout to wrap the current text in a brace
 * enclosure, passing true and the brace edit kind.
 */
package unnamed;

import java.awt.event.ActionEvent;

class BracesEnclosureAction extends AbstractCommandAction {
  final MenuHost owner;

  BracesEnclosureAction(MenuHost owner, String command, IconKey iconKey, int toolbar, int key, String name, String tooltip) {
    super(command, iconKey, toolbar, key, name, tooltip);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.splitLayout.enclose("", "",
        true, EditAction.ENCLOSE_BRACES);
  }
}
