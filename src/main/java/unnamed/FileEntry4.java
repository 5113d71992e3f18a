/*
 * Wraps a File as a checkable row labelled by its absolute path, ignoring the int argument, and
 * starts out selected.
 */
package unnamed;

import java.io.File;

class FileEntry4 implements CheckableRow {
    final File file;
    boolean enabled = true;

    public FileEntry4(File file) {
        this.file = file;
    }

    @Override
    public String describe(int _unused) {
        return file.getAbsolutePath();
    }

    @Override
    public boolean isSelected() {
        return enabled;
    }

    @Override
    public void setSelected(boolean enabled) {
        this.enabled = enabled;
    }
}
