/*
 * Action that moves the selection one step up by asking the canvas to shift it by (0, -1).
 */
package graphlayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveUpAction extends AbstractAction {

			final ScrolledLayoutCanvas canvas;

			MoveUpAction( ScrolledLayoutCanvas canvas )
			{
				this.canvas = canvas;
			}

			@Override
			public void actionPerformed( ActionEvent e ) {
				canvas.moveSel( 0, -1 );
			}
		}
