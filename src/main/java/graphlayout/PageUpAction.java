/*
 * Action that scrolls one block up by subtracting the vertical bar's block increment for direction
 * -1 from its current value.
 */
package graphlayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PageUpAction extends AbstractAction {

			final ScrolledLayoutCanvas canvas;

			PageUpAction( ScrolledLayoutCanvas canvas )
			{
				this.canvas = canvas;
			}

			@Override
			public void actionPerformed( ActionEvent e ) {
				canvas.verticalBar.setValue( canvas.verticalBar.getValue()
						  - canvas.verticalBar.getBlockIncrement( -1 ) );
			}
		}
