/*
 * Task callback tied to one path and one tab index of the main window. On completion it ignores
 * the result and opens the path at that tab, passing the force flag and false. On refresh it
 * selects the tab and then refreshes the strip.
 */
package unnamed;

class FileOpenCallback implements TaskCallback 
{
    final MainWindow mainWindow;
    private final String path;
    private final boolean forceOpen;
    private final int index;

    FileOpenCallback(MainWindow mainWindowPtr, String selectedPath, boolean shouldOpen, int tabIndex) 
    {
        mainWindow = mainWindowPtr;
        path = selectedPath;
        forceOpen = shouldOpen;
        index = tabIndex;
    }

    @Override
    public void onComplete(TreeSource result) 
    {
        mainWindow.openPath(path, forceOpen, false, index);
    }

    @Override
    public void onRefresh()
    {
        mainWindow.tabStrip.select(index, false, false, false);
        mainWindow.tabStrip.refreshTabs();
    }
}
