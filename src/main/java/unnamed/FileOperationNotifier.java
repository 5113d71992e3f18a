package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Listener registry and dispatcher for file operation events, such as creation, deletion,
 * modification, refresh and move operations.
 *
 * @see FileOperationListener
 */
public class FileOperationNotifier {
	/**
	 * Registry of all registered listeners.
	 * <p>
	 * All {@code fire*} methods iterate over a copy of this list, so listeners may be
	 * added or removed during notification. Listeners are notified in registration order.
	 */
	private static final List<FileOperationListener> listeners = new ArrayList<FileOperationListener>();

	/**
	 * Registers a listener. Duplicate registrations are allowed and cause the listener
	 * to be notified multiple times for each event.
	 *
	 * @param listener the listener to register
	 */
	public static void addListener(FileOperationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Notifies all registered listeners that a file has been deleted.
	 *
	 * @param deletedFile the file that was deleted
	 */
	public static void fireFileDeleted(File deletedFile) {
		for (FileOperationListener listener : new ArrayList<FileOperationListener>(listeners)) {
			listener.onFileDeleted(deletedFile);
		}
	}

	/**
	 * Notifies all registered listeners that files have been moved; the project listeners of the documents hear
	 * each move as a rename ({@link FileDocument#renamed}). Nothing is fired if both collections are empty.
	 *
	 * @param oldFiles the collection of files before the move
	 * @param newFiles the collection of files after the move
	 */
	public static void fireFilesMoved(Collection<? extends File> oldFiles, Collection<? extends File> newFiles) {
		if (oldFiles.isEmpty() && newFiles.isEmpty()) return;
		for (FileOperationListener listener : new ArrayList<FileOperationListener>(listeners)) {
			listener.onFilesMoved(oldFiles, newFiles);
		}
		Iterator<? extends File> moved = newFiles.iterator();
		for (File oldFile : oldFiles) {
			if (moved.hasNext()) {
				FileDocument.renamed(oldFile, moved.next());
			}
		}
	}

	/**
	 * Notifies all registered listeners that a file has been created.
	 *
	 * @param createdFile the file that was created
	 */
	public static void fireFileCreated(File createdFile) {
		for (FileOperationListener listener : new ArrayList<FileOperationListener>(listeners)) {
			listener.onFileCreated(createdFile);
		}
	}

	/**
	 * Notifies all registered listeners that a file's status should be refreshed.
	 *
	 * @param file the file whose status may have changed
	 */
	public static void fireFileRefreshed(File file) {
		for (FileOperationListener listener : new ArrayList<FileOperationListener>(listeners)) {
			listener.onFileRefreshed(file);
		}
	}

	/**
	 * Notifies all registered listeners that a file has been modified.
	 *
	 * @param modifiedFile the file that was modified
	 */
	public static void fireFileModified(File modifiedFile) {
		for (FileOperationListener listener : new ArrayList<FileOperationListener>(listeners)) {
			listener.onFileModified(modifiedFile);
		}
	}

	/**
	 * Unregisters a listener. If the listener was not registered, this method has no effect.
	 *
	 * @param listener the listener to unregister
	 */
	public static void removeListener(FileOperationListener listener) {
		listeners.remove(listener);
	}
}
