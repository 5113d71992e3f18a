/*
 * Action that clears the selection on the canvas's layout and repaints it all, and does nothing
 * when nothing is selected.
 */
package graphlayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeselectAction extends AbstractAction {

			final ScrolledLayoutCanvas canvas;

			DeselectAction( ScrolledLayoutCanvas canvas )
			{
				this.canvas = canvas;
			}

			@Override
			public void actionPerformed( ActionEvent e ) {
				// The early return spares a full repaint when there is no selection to clear.
				if( canvas.layout2.getSelectedObject() == null )
					return;
				canvas.layout2.unselectAll();
				canvas.layout2.paintOverAll();
			}
		}
