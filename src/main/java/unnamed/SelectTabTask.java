/*
 * Runnable that, when run, selects the tab index given at construction in the controller's tab
 * pane.
 */
package unnamed;

class SelectTabTask implements Runnable {
	private final int index;
	final CaretController caretController;
	SelectTabTask(CaretController ctrl, int index) {
		this.caretController = ctrl;
		this.index = index;
	}
	@Override
	public void run() {
		this.caretController.tabPane.setSelectedIndex(this.index);
	}
}
