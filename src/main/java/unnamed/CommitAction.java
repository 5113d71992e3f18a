/*
 * Command action that, when fired, calls commit on the host's committer. It ignores the event
 * itself.
 */
package unnamed;

import java.awt.event.ActionEvent;

class CommitAction extends AbstractCommandAction {
    final ActionHost actionHost;

    CommitAction(ActionHost actionHost, String id, IconKey iconKey, int shortcutKey, int altShortcutKey,
                 String label, String altLabel) {
        super(id, iconKey, shortcutKey, altShortcutKey, label, altLabel);
        this.actionHost = actionHost;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The committer may be unset, and a firing before it is set does nothing.
        if (actionHost.committer!=null) {
            actionHost.committer.commit();
        }
    }
}
