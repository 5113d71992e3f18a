/*
 * On start, disposes the owner's dialog; on stop, asks the owner to activate its selection.
 */
package unnamed;

class DialogCloseListener2 implements ListItem
{
	final OwnerPanel owner;
	
	DialogCloseListener2(OwnerPanel owner) { this.owner = owner; }
	
	@Override
	public void start() { owner.dialog.dispose(); }
	
	@Override
	public void stop() { owner.activateSelected(); }
}
