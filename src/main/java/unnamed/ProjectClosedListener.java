/*
 * Reacts to project events for the main window. Activation closes the matcher's project and sets
 * the shared one-element flag array, so the creator can see after the call that a close happened.
 */
package unnamed;

import java.io.File;
import java.util.List;

class ProjectClosedListener implements FileDropListener4 {
    final boolean[] projectsWereClosed;
    final MainWindow mainWindow;

    ProjectClosedListener(MainWindow mainWindow, boolean[] projectsWereClosed) {
        this.mainWindow = mainWindow;
        this.projectsWereClosed = projectsWereClosed;
    }

    @Override
    public void onActivate(ContentMatcher matcher) {
        mainWindow.closeProject(matcher, true, false);
        projectsWereClosed[0] = true;
    }

    @Override
    public void onFilesDropped(ContentMatcher matcher, List<? extends File> fileList) {
        // Dropped files are removed from the matcher before the project is reopened with it.
        matcher.removeFiles(fileList);
        mainWindow.openProject(matcher, true, false);
    }
}
