/*
 * Reorders the manager's owner's item list, refreshes the shown list, then reports the new order
 * to the owner's listener.
 */
package unnamed;

class ReorderList extends DropIndicatorList<ReorderItem> {
	final TempFileManager owner;
	
	ReorderList(TempFileManager manager, String accessibleName) {
		super(accessibleName);
		owner = manager;
	}
	
	@Override
	public void moveItem(int fromIndex, int toIndex) {
		owner.owner.items.add(toIndex, owner.owner.items.remove(fromIndex));
		
		owner.refreshList();

		owner.owner.listener.onReorder(owner.owner.getItems());
	}
}
