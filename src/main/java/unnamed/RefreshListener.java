/*
 * Forwards refresh notifications for a menu host to MainWindow.syncHost, but only while the host
 * has a selection watcher; otherwise the notification is dropped.
 */
package unnamed;

class RefreshListener implements RefreshCallback {
    final MenuHost menuHost;

    RefreshListener(MenuHost menuHost) {
        this.menuHost = menuHost;
    }

    @Override
    public void onRefresh(int kind, boolean refresh) {
        HostSelectionWatcher watcher = menuHost.watcher;

        if (watcher != null) {
            MainWindow.syncHost(menuHost, kind, refresh);
        }
    }

    @Override
    public void onRefresh() {
        HostSelectionWatcher watcher = menuHost.watcher;

        if (watcher != null) {
            MainWindow.syncHost(menuHost);
        }
    }
}
