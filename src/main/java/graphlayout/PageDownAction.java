/*
 * Action that scrolls the canvas one block down by adding the vertical bar's block increment for
 * direction 1 to its current value.
 */
package graphlayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PageDownAction extends AbstractAction {

			final ScrolledLayoutCanvas canvas;

			PageDownAction( ScrolledLayoutCanvas canvas )
			{
				this.canvas = canvas;
			}

			@Override
			public void actionPerformed( ActionEvent e ) {
				canvas.verticalBar.setValue( canvas.verticalBar.getValue()
						  + canvas.verticalBar.getBlockIncrement( 1 ) );
			}
		}
