/*
 * Contract for an item tied to a File that lists its Language values and answers whether it has a
 * given one.
 */
package solsavo;

import java.io.File;

public interface FileData {
    File getFile();

    boolean hasLanguage(String lang);

    Language[] getLanguages();
}
