/*
 * Action tied to a menu item. When the item is enabled, it toggles check-box items and then
 * re-dispatches the event to every stored listener, with the item as source and a fixed command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

class MenuItemAction extends AbstractAction {
    final JMenuItem item;
    final String command;
    final ActionListener[] listeners;

    MenuItemAction(JMenuItem item, String command, ActionListener[] listeners) {
        this.item = item;
        this.command = command;
        this.listeners = listeners;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A disabled item swallows the action, so there is no toggle and no listener call.
        if (this.item.isEnabled()) {
            if (this.item instanceof JCheckBoxMenuItem) {
                // Flips the current selection before the listeners run, so they see the new state.
                this.item.setSelected(this.item.isSelected() ^ true);
            }

            // Keeps the original event id but replaces the source and the command.
            e = new ActionEvent(this.item, e.getID(), this.command);

            for (ActionListener l : this.listeners) {
                l.actionPerformed(e);
            }
        }
    }
}
