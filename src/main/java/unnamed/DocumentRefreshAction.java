/*
 * A command that passes its event unchanged to the internal frame held by the owning frame UI,
 * which decides what to do with it.
 */
package unnamed;

import java.awt.event.ActionEvent;

class DocumentRefreshAction extends AbstractCommandAction {
  final CustomInternalFrameUI owner;

  DocumentRefreshAction(CustomInternalFrameUI owner, String command, IconKey iconKey, int toolbar, int key, String name, String tooltip) {
    super(command, iconKey, toolbar, key, name, tooltip);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.internalFrame.handleAction(e);
  }
}
