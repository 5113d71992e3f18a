/*
 * Action that moves the selection right ten steps at once, shifting it by (+10, 0) through the
 * canvas.
 */
package graphlayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveRightFastAction extends AbstractAction {

			final ScrolledLayoutCanvas canvas;

			MoveRightFastAction( ScrolledLayoutCanvas canvas )
			{
				this.canvas = canvas;
			}

			@Override
			public void actionPerformed( ActionEvent e ) {
				canvas.moveSel( 10, 0 );
			}
		}
