package unnamed;

import java.io.File;

/** Where a tree of project files comes from: the project, the selected value, and which files it shows. */
interface FileSource {
    ContentMatcher getSource();

    Object getValue();

    /**
     * Decides which files the tree shows.
     */
    boolean accepts(File file);
}
