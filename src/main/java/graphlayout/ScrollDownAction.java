/*
 * Down-arrow action: with a selection it steps the selected edge or bend forward and scrolls it
 * into view, and otherwise it scrolls down one unit increment.
 */
package graphlayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ScrollDownAction extends AbstractAction {

			final ScrolledLayoutCanvas canvas;

			ScrollDownAction( ScrolledLayoutCanvas canvas )
			{
				this.canvas = canvas;
			}

			@Override
			public void actionPerformed( ActionEvent e ) {
				if( canvas.layout2.getSelectedObject() != null ) {
					canvas.layout2.changeSelectedEdgeOrBend( 1 );
					canvas.scrollToSelection();
				} else {
					canvas.verticalBar.setValue( canvas.verticalBar.getValue()
							  + canvas.verticalBar.getUnitIncrement( 1 ) );
				}
			}
		}
