package unnamed;

import java.awt.Component;
import java.io.File;

/** Lets the user pick a file. */
public interface FilePicker {
    /**
     * Returns the file picked for the given title and file type.
     */
    public File pickFile(Component parentComponent, String title, FileType fileType);
}
