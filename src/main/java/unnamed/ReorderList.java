package unnamed;

class ReorderList extends DropIndicatorList<ReorderItem> {
	final TempFileManager owner;
	
	ReorderList(TempFileManager manager, String accessibleName) {
		super(accessibleName);
		owner = manager;
	}
	
	@Override
	public void moveItem(int fromIndex, int toIndex) {
		owner.outer.items.add(toIndex, owner.outer.items.remove(fromIndex));
		
		owner.refreshList();

		owner.outer.listener.onReorder(owner.outer.getItems());
	}
}
