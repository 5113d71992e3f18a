package unnamed;

import java.io.File;
import java.util.Collection;

/**
 * A listener interface for file operation events.
 * <p>
 * Implementations of this interface can be registered with {@link FileOperationNotifier}
 * to receive callbacks when file operations occur.
 */
public interface FileOperationListener {
	/**
	 * Called when a file has been deleted.
	 *
	 * @param deletedFile the file that was deleted
	 */
	void onFileDeleted(File deletedFile);

	/**
	 * Called when files have been moved.
	 *
	 * @param old the collection of files before the move operation
	 * @param files the collection of files after the move operation
	 */
	void onFilesMoved(Collection<? extends File> old, Collection<? extends File> files);

	/**
	 * Called when a file has been created.
	 *
	 * @param createdFile the file that was created
	 */
	void onFileCreated(File createdFile);

	/**
	 * Called when a file's status may have changed and should be refreshed.
	 *
	 * @param file the file whose status may have changed
	 */
	void onFileRefreshed(File file);

	/**
	 * Called when a file has been modified.
	 *
	 * @param file the file that was modified
	 */
	void onFileModified(File file);
}
