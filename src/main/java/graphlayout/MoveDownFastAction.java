/*
 * Action that moves the selection down ten steps at once, shifting it by (0, +10) through the
 * canvas.
 */
package graphlayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveDownFastAction extends AbstractAction {

			final ScrolledLayoutCanvas canvas;

			MoveDownFastAction( ScrolledLayoutCanvas canvas )
			{
				this.canvas = canvas;
			}

			@Override
			public void actionPerformed( ActionEvent e ) {
				canvas.moveSel( 0, 10 );
			}
		}
