/*
 * Action that moves the selection between levels. With nothing selected it selects the next node,
 * with an edge selected and no bend chosen it picks that edge's first bend, and with a bend
 * selected it goes back to the edge. A selected node, or an edge without bends, is left unchanged.
 */
package graphlayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectNextAction extends AbstractAction {

			final ScrolledLayoutCanvas canvas;

			SelectNextAction( ScrolledLayoutCanvas canvas )
			{
				this.canvas = canvas;
			}

			@Override
			public void actionPerformed( ActionEvent e ) {
				if( canvas.layout2.getSelectedObject() != null ) {
					// A negative bend index means no bend is chosen, so index 0 selects the first
					// bend only when the edge has at least one.
					if(  ( canvas.layout2.getSelectedObject() == canvas.layout2.getSelectedEdge() )
					  && ( canvas.layout2.getSelectedBend() < 0 )
					  && ( canvas.layout2.getSelectedEdge().getNumBends(  ) > 0 ) )
					{
						canvas.layout2.setSelectedBend( 0 );
						canvas.scrollToSelection();
						return;
					} else if(  ( canvas.layout2.getSelectedObject() == canvas.layout2.getSelectedEdge(
					  ) ) && ( canvas.layout2.getSelectedBend(  ) >= 0 ) )
					{
						// Index -1 clears the bend while the edge stays selected.
						canvas.layout2.setSelectedBend( -1 );
						canvas.scrollToSelection();
					}
				} else {
					canvas.layout2.changeSelectedNode( 1 );
					canvas.scrollToSelection();
				}
			}
		}
