package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;

public interface FileSystemModel<U> {
   int compare(U first, U second);

   String toDisplayName(String name);

   String toInternalName(String name);

   FilePicker getFilePicker();

   String getDisplayName(File file);

   File getCanonicalFile(File file);

   boolean listChildren(File directory, List<? super File> children);

   U toNode(File file);

   List<FileFilter> getFilters();

   Icon getIcon(File file, int iconType);

   String getTypeName(File file);

   List<File> getRoots();

   List<File> getShortcuts();

   boolean isTraversable(File file);

   boolean isHidden(File file);

   boolean isDrive(File file);

   boolean isSpecialFolder(File file);

   void invalidate();

   int getSortIndex(File file);
}
