/*
 * A mouse listener that clears every row selection in the owning dialog's table whenever a click
 * reaches the component it is attached to.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClearSelectionOnClick extends MouseAdapter
{
	ClearSelectionOnClick(final ZipBrowserDialog owner)
	{this.owner = owner;}

	@Override
	public void mouseClicked(final MouseEvent e)
	{owner.table.clearSelection();}

	final ZipBrowserDialog owner;
}
