/*
 * Orders FileEntry objects for the chooser panel by sortKey, which starts as NAME and is changed
 * through setSortKey. DATE compares modification times first; every other key first puts
 * directories ahead of files, then lower mode values first. TYPE and EXTENSION refine the order
 * further, and any remaining tie is settled by comparing display names, natively on Windows when
 * NativeDesktop is loaded.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

import nativ.NativeDesktop;

class SortComparator implements Comparator<FileEntry>, Serializable {
   SortKey sortKey;
   final FileChooserPanel2 panel;

   SortComparator(FileChooserPanel2 panel) {
      this.panel = panel;
      this.sortKey = SortKey.NAME;
   }

   @Override
   public int compare(FileEntry first, FileEntry second) {
      SortKey key = this.sortKey;
      int value;
      if (key == SortKey.DATE) {
         if (first.lastModified < second.lastModified) {
            return -1;
         }

         if (first.lastModified > second.lastModified) {
            return 1;
         }
      } else {
         if (first.directory != second.directory) {
            return first.directory ? -1 : 1;
         }

         if (first.mode != second.mode) {
            return first.mode < second.mode ? -1 : 1;
         }
      }

      // When the model reports equal types, TYPE falls through to the extension comparison.
      if (key == SortKey.TYPE) {
         value = this.panel.model.compare(first.type, second.type);
         if (value != 0) {
            return value;
         }

         key = SortKey.EXTENSION;
      }

      if (key == SortKey.EXTENSION) {
         // 46 is '.', and the extension is taken from the last dot; e.g. "a.txt" against "b.png"
         // compares ".txt" with ".png" and returns a positive value.
         value = first.displayName.lastIndexOf(46);
         int secondDot = second.displayName.lastIndexOf(46);
         if (value != -1 || secondDot != -1) {
            // names without an extension come first
            if (value == -1) {
               return -1;
            }

            if (secondDot == -1) {
               return 1;
            }

            value = first.displayName.substring(value).compareTo(second.displayName.substring(secondDot));
            if (value != 0) {
               return value;
            }
         }
      }

      // Final tie-break, reached for NAME, for equal dates and for equal extensions.
      if (PlatformDetector.isWindows() && NativeDesktop.isLoaded()) {
         return NativeDesktop.compareFilenames(first.displayName, second.displayName);
      } else {
         return FileChooserPanel2.compareNames(first.displayName, second.displayName);
      }
   }

   final void setSortKey(SortKey sortKey) {
      this.sortKey = sortKey;
   }
}
