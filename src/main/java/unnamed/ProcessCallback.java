/*
 * When a run reports its result, rebuilds the menu host, then clears and refreshes its menu model;
 * when the run finishes, tells the host.
 */
package unnamed;

class ProcessCallback implements ActionCallbacks {
    final MenuHost menuHost;

    ProcessCallback(MenuHost menuHost) {
        this.menuHost = menuHost;
    }

    @Override
    public void onResult(int exitCode, String out, String err) {
        menuHost.rebuild();
        menuHost.menuModel.clear();
        menuHost.menuModel.refresh();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        menuHost.finishRun();
    }
}
