package unnamed;

import java.awt.Component;
import java.io.File;

/** The warning shown when a folder can't be listed. */
final class AwtUnreadable {

    private AwtUnreadable() {
    }

    static void warnUnreadableDirectory(File dir, Component parent) {
        // A folder that exists is reported as unreadable, otherwise as missing; the absolute path
        // is shown either way.
        Dialogs.showWarning(parent, (dir.exists() ? "The folder can't be read: " : "The folder does not exist: ")
                + dir.getAbsolutePath());
    }
}
