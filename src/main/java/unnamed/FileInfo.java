package unnamed;

import java.io.File;

/**
 * Cached file metadata used by {@link FileInfoCache}.
 */
class FileInfo {
	public boolean computerNode;		// Whether file is the system's computer node.
	boolean computerNodeChecked;		// Whether computerNode has been initialized.
	public File canonicalFile;			// Canonical file object.
	public String canonicalPath;		// Canonical path string.
	long lastModified;					// Time of the class file when its class name was read (FileOpener).
	String className;					// Class name read from the class file (FileOpener).
	int flags;							// 1: looks like a start class, 2: in one of the marked packages.

	FileInfo() {
	}

	FileInfo(long lastModified, String className, int flags) {
		this.lastModified = lastModified;
		this.className = className;
		this.flags = flags;
	}
}
