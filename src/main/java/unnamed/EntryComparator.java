/*
 * Orders FileEntry objects by passing their files to a wrapped File comparator, so entries sort
 * exactly as their files do. The stored panel is not read by compare.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class EntryComparator implements Comparator<FileEntry>, Serializable {
	private final Comparator<? super File> fileOrder;
	final FileChooserPanel2 panel;
	
	public EntryComparator(FileChooserPanel2 panel, Comparator fileOrder) {
		this.panel = panel;
		this.fileOrder = fileOrder;
	}
	
	public int compare(FileEntry first, FileEntry second) {
		return this.fileOrder.compare(first.file, second.file);
	}
}
