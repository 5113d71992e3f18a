/*
 * List model that reads and writes the archive loader's path-list entries directly and keeps no
 * copy of its own. refresh tells listeners that every row may have changed.
 */
package unnamed;

import javax.swing.AbstractListModel;

class ElementListModel extends AbstractListModel<RelativeFile> {
	final ArchiveLoader archiveLoader;
	
	ElementListModel(ArchiveLoader archiveLoader) {
		this.archiveLoader = archiveLoader;
	}
	
	public void refresh() {
		// On an empty list the range passed is 0 to -1.
		fireContentsChanged(this, 0, getSize() - 1);
	}
	
	@Override
	public RelativeFile getElementAt(int index) {
		return this.archiveLoader.pathList.getEntries().get(index);
	}
	
	public RelativeFile replaceElement(int index, RelativeFile element) {
		// Replaces the entry in place without firing an event, so views update only after refresh.
		return this.archiveLoader.pathList.getEntries().set(index, element);
	}
	
	public int getSize() {
		return this.archiveLoader.pathList.getEntries().size();
	}
}
