/*
 * Keeps the main window's expanded-item toggle in step with its expand state. Each expansion
 * change sets the item's selection from isExpanded and skips a null item; reversal changes are
 * ignored.
 */
package unnamed;

class SelectionSyncListener implements ToggleObserver
{

    final MainWindow mainWindow;

    SelectionSyncListener(MainWindow window)
    {
        mainWindow = window;
    }

    @Override
    public void onExpandedChanged()
    {
        if (mainWindow.expandedItem != null)
        {
            mainWindow.expandedItem.setSelected(mainWindow.expandState.isExpanded());
        }
    }

    @Override
    public void onReversedChanged()
    {
        
    }
}
