/*
 * Declares the file-system operations the chooser relies on, generic in a type value U that
 * getType yields for a file and compare orders. listFiles writes children into a list supplied by
 * the caller and reports success as a boolean, rather than returning a list.
 */
package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;

public interface FileSystemModel<U> {
   int compare(U first, U second);

   String toDisplayPath(String name);

   String resolvePath(String name);

   FilePicker getFilePicker();

   String getDisplayName(File file);

   File getParent(File file);

   boolean listFiles(File directory, List<? super File> children);

   U getType(File file);

   List<FileFilter> getFilters();

   Icon getIcon(File file, int iconType);

   String getFileDetail(File file);

   List<File> getRoots();

   List<File> getRootFolders();

   boolean isTraversable(File file);

   boolean isLocalFile(File file);

   boolean hasDisplayName(File file);

   boolean isRoot(File file);

   boolean isVirtualFolder(File file);

   void invalidateCache();

   int getSortIndex(File file);
}
