package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and viewer canvas documents in file choosers.
 */
public final class DocumentFileFilter extends FileFilter {
    /** The suffix of canvas documents. */
    public static final String SUFFIX = ".canvas";

    /**
     * One shared instance serves every chooser.
     */
    private static final DocumentFileFilter instance = new DocumentFileFilter();

    private DocumentFileFilter() {
    }

    public static DocumentFileFilter getInstance() {
        return instance;
    }

    /** The name without the document suffix, or null when the name lacks it. */
    public static String stripSuffix(String name) {
        // The suffix match ignores case. A name that is only ".canvas" has no base and is
        // rejected.
        if (name == null || !name.toLowerCase().endsWith(SUFFIX) || name.length() == SUFFIX.length()) {
            return null;
        }
        // The base keeps its case: "a.CANVAS" gives "a".
        return name.substring(0, name.length() - SUFFIX.length());
    }

    @Override
    public boolean accept(File f) {
        // Folders always pass so the user can move through them.
        return f.isDirectory() || stripSuffix(f.getName()) != null;
    }

    @Override
    public String getDescription() {
        return "*" + SUFFIX;
    }
}
