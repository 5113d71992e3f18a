/*
 * Path with an optional File. Items are ordered by path and then by absolute file path. Equality
 * and hash use the exact path and the absolute file path.
 */
package unnamed;

import java.io.File;

public record ReorderItem(String path, File file) implements Comparable<ReorderItem> {
    public int compareTo(ReorderItem other) {
        // When paths tie, a missing file sorts first, and two missing files compare equal.
        int result = FileNames.compareIgnoreCaseThenCase(this.path, other.path);
        if (result != 0) {
            return result;
        }
        if (this.file == null && other.file == null) {
            return 0;
        }
        if (this.file == null || other.file == null) {
            return this.file == null ? -1 : 1;
        }
        return this.file.getAbsolutePath().compareTo(other.file.getAbsolutePath());
    }

    public boolean equals(Object other) {
        if (other instanceof ReorderItem) {
            ReorderItem p1 = (ReorderItem)other;
            // Unlike compareTo, equality uses exact String equality on the path.
            if (!this.path.equals(p1.path)) {
                return false;
            }
            if (this.file == null) {
                return p1.file == null;
            }
            return p1.file != null && this.file.getAbsolutePath().equals(p1.file.getAbsolutePath());
        }
        return false;
    }

    public int hashCode() {
        // Adds the two hashes, using the absolute path just as equals does.
        return this.path.hashCode() + (this.file != null ? this.file.getAbsolutePath().hashCode() : 0);
    }

    public String toString() {
        return this.path;
    }

    /** The name the user gave the scratch file. */
    public String getName() {
        // Returns the path, the same string as toString.
        return this.path;
    }
}
