/*
 * Command action whose name, icon, shortcut and texts go to AbstractCommandAction, and which calls
 * run on the host's controller when performed.
 */
package unnamed;

import java.awt.event.ActionEvent;

class RunAction extends AbstractCommandAction {
    final MenuHost host;

    RunAction(MenuHost h, String name, IconKey key, int actionKey, int actionModifier, String shortText, String longText) {
        super(name, key, actionKey, actionModifier, shortText, longText);
        this.host = h;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.host.controller.run();
    }
}
