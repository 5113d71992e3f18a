/*
 * Pairs an index with a node; clear resets them to 0 and null.
 */
package unnamed;

class NodeSlot {

	int index;

	Child node;

	public NodeSlot(int index, Child node) {
		this.index = index;
		this.node = node;
	}

	public void clear() {
		index = 0;
		node = null;
	}

}
