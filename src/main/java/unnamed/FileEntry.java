/*
 * Wraps a File for a FileChooserPanel2, with cacheSortKey copying values from panel.model into
 * fields that comparisons can read.
 */
package unnamed;

import java.io.File;

public final class FileEntry {
	final File file;
	boolean directory;
	long lastModified;
	Object type;
	String displayName;
	int mode;
	final FileChooserPanel2 panel;
	
	FileEntry(FileChooserPanel2 panel, File file) {
		this.panel = panel;
		this.file = file;
	}
	
	/**
	 * lastModified or type is refreshed only for the matching key. Display name, sort index and
	 * directory flag are refreshed on every call.
	 */
	final void cacheSortKey(SortKey sortKey) {
		if (sortKey == SortKey.DATE) {
			lastModified = file.lastModified();
		} else if (sortKey == SortKey.TYPE) {
			type = panel.model.getType(file);
		}
		
		displayName = panel.model.getDisplayName(file);
		mode = panel.model.getSortIndex(file);
		directory = panel.model.isTraversable(file) || file.isDirectory();
	}
	
	public String toString() {
		return panel.model.getDisplayName(file);
	}
	
	/**
	 * Leaves lastModified, mode and directory at their old values.
	 */
	public void clearCache() {
		type = null;
		displayName = null;
	}
}
