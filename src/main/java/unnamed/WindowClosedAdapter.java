package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Removes the list item from the menu builder
 * when the window is closed
 *
 * @see MenuBuilder
 * @see ListItem
 */
class WindowClosedAdapter extends WindowAdapter
{
    final ListItem listItem;
    final MenuBuilder menuBuilder;
    final OwnerPanel controller;

    /**
     *
     * @param owner enclosing controller
     * @param  menuBuilder  builder to remove the item from
     * @param listItem  item to remove
     */
    WindowClosedAdapter(OwnerPanel owner, MenuBuilder menuBuilder, ListItem listItem)
    {
        this.controller = owner;
        this.menuBuilder = menuBuilder;
        this.listItem = listItem;
    }

    /**
     * Removes the list item from the menu builder
     *
     * @param e not used
     */
    @Override
    public void windowClosed(WindowEvent e)
    {
        menuBuilder.removeListener(listItem);
    }
}
