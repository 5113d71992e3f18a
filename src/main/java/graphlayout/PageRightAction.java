/*
 * Action that scrolls one block right, adding the increment queried for direction -1, the same one
 * the leftward action subtracts.
 */
package graphlayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PageRightAction extends AbstractAction {

			final ScrolledLayoutCanvas canvas;

			PageRightAction( ScrolledLayoutCanvas canvas )
			{
				this.canvas = canvas;
			}

			@Override
			public void actionPerformed( ActionEvent e ) {
				canvas.horizontalBar.setValue( canvas.horizontalBar.getValue()
						  + canvas.horizontalBar.getBlockIncrement( -1 ) );
			}
		}
