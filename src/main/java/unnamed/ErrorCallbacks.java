/*
 * Refreshes the owner's status view when an action reports a result or finishes. A missing view
 * makes both calls return early.
 */
package unnamed;

class ErrorCallbacks implements ActionCallbacks {

    ErrorCallbacks(SettingsPanel panel) {
        owner = panel;
    }

    @Override
    public void onResult(int code, String text, String detail) {
        if (owner.statusView == null)
            return;
        owner.statusView.updateState();
        owner.statusView.refreshView();
        return;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        if (owner.statusView == null)
            return;
        // Results are cleared before the state is updated and reset, so the final refresh shows an
        // empty, reset view.
        owner.statusView.clearResults();
        owner.statusView.updateState();
        owner.statusView.resetState();
        owner.statusView.refreshView();
    }

    final SettingsPanel owner;
}  /* ErrorCallbacks */
