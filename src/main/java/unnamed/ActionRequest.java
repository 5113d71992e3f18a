/*
 * Callback that opens a dialog once a TreeSource is ready. It passes the stored label, arguments,
 * async flag and owner, and ignores refresh events.
 */
package unnamed;

import java.awt.Component;

record ActionRequest(String label, String[] args, boolean async, Component owner)
implements TaskCallback {
    ActionRequest(String label, String[] args, boolean async, Component owner) {
        this.label = label;
        this.args = args;
        this.async = async;
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onComplete(TreeSource e) {
        // The error reporter is always the shared static OwnerPanel.errorReporter, never a value
        // kept per request.
        e.openDialog(this.label, this.args, this.async, OwnerPanel.errorReporter, this.owner);
    }
}
