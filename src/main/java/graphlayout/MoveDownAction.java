/*
 * Action that moves the selection one step down by asking the canvas to shift it by (0, +1).
 */
package graphlayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveDownAction extends AbstractAction {

			final ScrolledLayoutCanvas canvas;

			MoveDownAction( ScrolledLayoutCanvas canvas )
			{
				this.canvas = canvas;
			}

			@Override
			public void actionPerformed( ActionEvent e ) {
				canvas.moveSel( 0, 1 );
			}
		}
