/*
 * Action that moves the selection one step left by asking the canvas to shift it by (-1, 0).
 */
package graphlayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveLeftAction extends AbstractAction {

			final ScrolledLayoutCanvas canvas;

			MoveLeftAction( ScrolledLayoutCanvas canvas )
			{
				this.canvas = canvas;
			}

			@Override
			public void actionPerformed( ActionEvent e ) {
				canvas.moveSel( -1, 0 );
			}
		}
