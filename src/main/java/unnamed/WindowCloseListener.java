package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * notified when a views window closes.
 */
class WindowCloseListener extends WindowAdapter {
    final MenuBuilder menuBuilder;
    final ListItem listItem;
	final OwnerPanel owner;
    
    /**
     * create and initialize an instance.
     *
     * @param owner the enclosing panel.
     * @param theBuilder the builder from which the item is removed.
     * @param theItem the item to remove when the window closes.
     */
	WindowCloseListener(OwnerPanel owner, MenuBuilder theBuilder, ListItem theItem) {
        super();
		this.owner = owner;
        
        menuBuilder = theBuilder;
        listItem = theItem;
    }
    
    /**
     * called when the window to which this instance is attached is closed;
     *   removes the item from the builder.
     *
     * @param anEvent describes window closing event, ignored
     */
    @Override
    public void windowClosed(WindowEvent anEvent) {
		menuBuilder.removeListener(listItem);
	}
}
