/*
 * Orders zip entries by the dialog's sortOrder, which is read on every comparison, and falls back
 * to comparing absolute paths built from entry names on ties or any other order.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.zip.ZipEntry;

class ZipEntryComparator implements Comparator<ZipEntry> {
	final ZipBrowserDialog archiveView;

	ZipEntryComparator(ZipBrowserDialog archiveView) {
		this.archiveView = archiveView;
	}

	@Override
	public int compare(ZipEntry e1, ZipEntry e2) {
		if (this.archiveView.sortOrder == SortOrder.SORT_TIME) {
			long t1 = e1.getTime();
			long t2 = e2.getTime();

			if (t1 < t2) {
				return -1;
			} else if (t1 > t2) {
				return 1;
			}
		} else if (this.archiveView.sortOrder == SortOrder.SORT_SIZE) {
			// ZipEntry reports -1 for an unknown size, so such entries sort first.
			long s1 = e1.getSize();
			long s2 = e2.getSize();

			if (s1 < s2) {
				return -1;
			} else if (s1 > s2) {
				return 1;
			}
		} else if (this.archiveView.sortOrder == SortOrder.SORT_NAME) {
			// Only the last name component is compared, so a/x and b/x tie here and are then split
			// by full path.
			int r = new File(e1.getName()).getName().compareTo(new File(e2.getName()).getName());

			if (r != 0) {
				return r;
			}
		}

		File f1 = new File(e1.getName());
		File f2 = new File(e2.getName());

		return f1.getAbsolutePath().compareTo(f2.getAbsolutePath());
	}
}
