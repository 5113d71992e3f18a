/*
 * Runnable that, when run, selects the stored path in the main window's tree.
 */
package unnamed;

import javax.swing.tree.TreePath;

public class SelectPathTask implements Runnable 
{
    private final TreePath path;
    final MainWindow mainWindow;

    public SelectPathTask(MainWindow mainWindow, TreePath initialPath)
    {
        this.mainWindow = mainWindow;
        path = initialPath;
    }

    @Override
    public void run() 
    {
        mainWindow.tree.setSelectionPath(path);
    }
}
