/*
 * Holder for a source file, a target file and a list of code labels; all three stay unset until
 * assigned.
 */
package unnamed;

import java.io.File;
import java.util.List;

class SourceTargetFiles {
    public SourceTargetFiles() {
    }

    File sourceFile;
    File targetFile;
    List<CodeLabel> items;
}
