/*
 * Exposes the main window's current matcher and selection as a file source, accepting only files
 * that MainWindow.isOpenable allows.
 */
package unnamed;

import java.io.File;

class ProjectSource implements FileSource {
    final MainWindow mainWindow;

    ProjectSource(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    @Override
    public ContentMatcher getSource() {
        // Reads the window field on each call, so callers always see the current matcher.
        return mainWindow.matcher;
    }

    @Override
    public Object getValue() {
        return mainWindow.selection;
    }

    @Override
    public boolean accepts(File file) {
        return MainWindow.isOpenable(file);
    }
}
