/*
 * Action that scrolls one block left by subtracting the horizontal bar's block increment for
 * direction -1 from its current value.
 */
package graphlayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PageLeftAction extends AbstractAction {

			final ScrolledLayoutCanvas canvas;

			PageLeftAction( ScrolledLayoutCanvas canvas )
			{
				this.canvas = canvas;
			}

			@Override
			public void actionPerformed( ActionEvent e ) {
				canvas.horizontalBar.setValue( canvas.horizontalBar.getValue()
						  - canvas.horizontalBar.getBlockIncrement( -1 ) );
			}
		}
