/*
 * Defers a call to the menu builder's openFileAt, holding every argument until run and then
 * passing the main window as well.
 */
package unnamed;

import java.io.File;

class FileOpenTask implements Runnable
{
    final MainWindow mainWindow;
    private final File file;
    private final int option;
    private final String title;
    private final String type;
    private final int columns;
    private final int rows;
    private final int position;

    /**
     * Takes position before rows, the same order openFileAt receives them in; a call site that
     * swaps the two compiles silently because both are ints.
     */
    FileOpenTask(MainWindow mainWindow,
                 File file,
                 int option,
                 String title,
                 String type,
                 int columns,
                 int position,
                 int rows)
    {
        this.mainWindow = mainWindow;
        this.file = file;
        this.option = option;
        this.title = title;
        this.type = type;
        this.columns = columns;
        this.position = position;
        this.rows = rows;
    }

    @Override
    public void run()
    {
        mainWindow.getMenuBuilder().openFileAt(file, mainWindow, option, title, type, columns, position, rows);
    }
}
