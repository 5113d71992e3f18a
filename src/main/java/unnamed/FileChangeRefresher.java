/*
 * Keeps a BaseFileChooser's listing current by rescanning its current directory whenever a file
 * operation touches that directory. Each event is reduced to the parent directory of the affected
 * file or files, and a match with the chooser's current directory triggers rescanCurrentDirectory.
 */
package unnamed;

import java.io.File;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

class FileChangeRefresher implements FileOperationListener {
   final BaseFileChooser fileChooser;

   FileChangeRefresher(BaseFileChooser fileChooser) {
      this.fileChooser = fileChooser;
   }

   @Override
   public void onFileCreated(File file) {
      this.refreshDirectoryIfCurrent(file.getParentFile());
   }

   @Override
   public void onFileDeleted(File file) {
      this.refreshDirectoryIfCurrent(file.getParentFile());
   }

   @Override
   public void onFileModified(File file) {
      this.refreshDirectoryIfCurrent(file.getParentFile());
   }

   @Override
   public void onFilesMoved(Collection<? extends File> sources, Collection<? extends File> targets) {
      // Parents of sources and targets go into one set, so a move within or between directories
      // causes at most one rescan. The match uses the set's equals-based contains, not
      // FileUtil.isSameFile.
      Set parents = sources.stream().map(File::getParentFile).filter(Objects::nonNull).collect(Collectors.toSet());
      targets.stream().map(File::getParentFile).filter(Objects::nonNull).forEach(parents::add);
      this.refreshIfCurrent(parents);
   }

   /**
    * Stops at the first ancestor that matches and was rescanned; e.g. refreshing /a/b/c.txt while
    * /a is current checks /a/b, then /a, and rescans once.
    */
   @Override
   public void onFileRefreshed(File file) {
      // walk up the ancestors until one of them is the current directory
      for(file = file.getParentFile(); file != null && !this.refreshDirectoryIfCurrent(file); file = file.getParentFile()) {
      }

   }

   /**
    * Returns true only when a rescan happened. A file with no parent, or a chooser with no current
    * directory, gives false.
    */
   private boolean refreshDirectoryIfCurrent(File directory) {
      if (directory == null) {
         return false;
      } else {
         File currentDirectory = this.fileChooser.getCurrentDirectory();
         if (currentDirectory == null) {
            return false;
         } else if (!FileUtil.isSameFile(currentDirectory, directory)) {
            return false;
         } else {
            this.fileChooser.rescanCurrentDirectory();
            return true;
         }
      }
   }

   private void refreshIfCurrent(Collection<? extends File> directories) {
      File currentDirectory = this.fileChooser.getCurrentDirectory();
      if (currentDirectory != null && directories.contains(currentDirectory)) {
         this.fileChooser.rescanCurrentDirectory();
      }

   }
}
