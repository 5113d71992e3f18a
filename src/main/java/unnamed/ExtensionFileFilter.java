package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter files for only those with particular extensions
 */
public class ExtensionFileFilter extends FileFilter {

   private final String extension;
   private final String description;


   /**
    * Accept the given {@code extension}.
    *
    * @param extension The extension to accept (which needn't include a '.')
    */
   public ExtensionFileFilter(String extension, String description) {
      this.extension = extension.startsWith(".") ? extension : "." + extension;
      this.description = description;
   }


   @Override
   public boolean accept(File file) {
      return file.isDirectory() || FileNames.matches(file.getName(), extension);
   }


   @Override
   public String getDescription() {
      return description;
   }


   public String getExtension() {
      return extension;
   }


   @Override
   public String toString() {
      return getDescription();
   }
}
