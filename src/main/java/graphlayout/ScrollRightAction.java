/*
 * Right-arrow action: with a selection it steps forward through bends when a bend is selected, or
 * else to the next node, then scrolls it into view; with no selection it scrolls right by one unit
 * increment.
 */
package graphlayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ScrollRightAction extends AbstractAction {

			final ScrolledLayoutCanvas canvas;

			ScrollRightAction( ScrolledLayoutCanvas canvas )
			{
				this.canvas = canvas;
			}

			@Override
			public void actionPerformed( ActionEvent e ) {
				if( canvas.layout2.getSelectedObject() != null ) {
					if( canvas.isBendSelected() )
						canvas.layout2.changeSelectedEdgeOrBend( 1 );
					else
						canvas.layout2.changeSelectedNode( 1 );
					canvas.scrollToSelection();
				} else {
					canvas.horizontalBar.setValue( canvas.horizontalBar.getValue()
							  + canvas.horizontalBar.getUnitIncrement( 1 ) );
				}
			}
		}
