/*
 * Mirrors search events into the main window. Inserted names are added to its name filter and the
 * view is refreshed, a reset clears the view, and a removal updates the window's flag. Update and
 * move events are ignored.
 */
package unnamed;

class WindowProjectListener implements ChangeListener2 {
    final MainWindow mainWindow;

    WindowProjectListener(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    @Override
    public void onInsert(SearchEvent searchEvent) {
        java.util.List<String> names = searchEvent.getNames();

        for (String name : names) {
            mainWindow.nameFilter.add(name);
        }

        // The view may be absent; the names are still added to the filter in that case.
        if (mainWindow.view != null) {
            mainWindow.view.refresh();
        }
    }

    @Override
    public void onUpdate(SearchEvent searchEvent) {
    }

    @Override
    public void onReset() {
        if (mainWindow.view != null) {
            mainWindow.view.clear();
        }
    }

    @Override
    public void onRemove(SearchEvent searchEvent) {
        boolean reloadNeeded = searchEvent.isFlag();

        // Skips updateState when the flag is unchanged, so repeated events carrying the same value
        // cause no work.
        if (reloadNeeded == mainWindow.flagged) {
            return;
        }

        mainWindow.flagged = reloadNeeded;
        mainWindow.updateState();
    }

    @Override
    public void onMove(SearchEvent searchEvent) {
    }
}
