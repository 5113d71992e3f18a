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
}
