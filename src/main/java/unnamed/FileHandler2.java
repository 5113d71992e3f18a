package unnamed;

import java.io.File;

/**
 * Contract for adding one file with save, settings and display flags, removing one, or handling
 * several.
 */
public interface FileHandler2
{
  boolean addFile(String title, File file, boolean promptToSave,
      boolean savePreviousSettings, boolean show);

  void removeFile(File file);

  void handleFiles(ReorderItem[] items);
}
