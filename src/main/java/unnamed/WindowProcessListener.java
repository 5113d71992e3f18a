/*
 * Ignores process start and results, and reloads the main window once a run finishes, passing
 * false for both reload options.
 */
package unnamed;

class WindowProcessListener implements ActionCallbacks {
    final MainWindow mainWindow;

    WindowProcessListener(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    @Override
    public void onResult(int exitCode, String out, String err) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        mainWindow.reload(false, false);
    }
}
