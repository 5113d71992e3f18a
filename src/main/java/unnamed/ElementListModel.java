package unnamed;

import javax.swing.AbstractListModel;

class ElementListModel extends AbstractListModel<PathEntry> {
	final ArchiveLoader archiveLoader;
	
	ElementListModel(ArchiveLoader archiveLoader) {
		this.archiveLoader = archiveLoader;
	}
	
	public void refresh() {
		fireContentsChanged(this, 0, getSize() - 1);
	}
	
	@Override
	public PathEntry getElementAt(int index) {
		return this.archiveLoader.pathList.getEntries().get(index);
	}
	
	public PathEntry replaceElement(int index, PathEntry element) {
		return this.archiveLoader.pathList.getEntries().set(index, element);
	}
	
	public int getSize() {
		return this.archiveLoader.pathList.getEntries().size();
	}
}
