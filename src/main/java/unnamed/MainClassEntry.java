package unnamed;

import java.io.File;

/** A class that can start a run: its class file, its name, and its source file (or null). */
final class MainClassEntry {
    final File classFile;
    final String className;
    final File sourceFile;

    /**
     * sourceFile may be null.
     */
    MainClassEntry(File classFile, String className, File sourceFile) {
        this.classFile = classFile;
        this.className = className;
        this.sourceFile = sourceFile;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash go by class file alone, so two entries with the same file but other
        // names are equal.
        return o instanceof MainClassEntry && ((MainClassEntry) o).classFile.equals(classFile);
    }

    @Override
    public int hashCode() {
        return classFile.hashCode();
    }

    @Override
    public String toString() {
        return className;
    }
}
