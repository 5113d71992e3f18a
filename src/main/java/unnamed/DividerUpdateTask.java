/*
 * Applies two divider positions to the main window's split panes when run. The second split is set
 * before the first, and each is followed by validate. A location of 16000000 or more is skipped,
 * so that split keeps its current divider.
 */
package unnamed;

class DividerUpdateTask implements Runnable 
{
    private final int firstDividerLocation;
    private final int secondDividerLocation;
    final MainWindow mainWindow;

    DividerUpdateTask(MainWindow mainWindow, int firstDividerLoc, int secondDividerLoc)
    {
        this.mainWindow = mainWindow;
        this.firstDividerLocation = firstDividerLoc;
        this.secondDividerLocation = secondDividerLoc;
    }

    @Override
    public void run() 
    {
        if (secondDividerLocation < 16000000)
        {
            mainWindow.secondSplit.setDividerLocation(secondDividerLocation);
            mainWindow.validate();
        }
        
        if (firstDividerLocation < 16000000)
        {
            mainWindow.firstSplit.setDividerLocation(firstDividerLocation);
            mainWindow.validate();
        }
    }
}
