/*
 * Pairs a file with a display label and an index; toString shows only the label.
 */
package unnamed;

import java.io.File;

record FileEntry2(File file, String label, int index) {
   @Override
      public String toString() {return label;}
}
