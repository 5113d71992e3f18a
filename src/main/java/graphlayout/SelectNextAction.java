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
				if( canvas.view.getSelectedObject() != null ) {
					// On an edge with bends and no bend selected, the first bend is selected and
					// the method returns.
					if(  ( canvas.view.getSelectedObject() == canvas.view.getSelectedEdge() )
					  && ( canvas.view.getSelectedBend() < 0 )
					  && ( canvas.view.getSelectedEdge().getNumBends(  ) > 0 ) )
					{
						canvas.view.setSelectedBend( 0 );
						canvas.showSelection();
						return;
					} else if(  ( canvas.view.getSelectedObject() == canvas.view.getSelectedEdge(
					  ) ) && ( canvas.view.getSelectedBend(  ) >= 0 ) )
					{
						canvas.view.setSelectedBend( -1 );
						canvas.showSelection();
					}
				} else {
					// With nothing selected, node selection advances by 1.
					canvas.view.changeSelectedNode( 1 );
					canvas.showSelection();
				}
			}
		}
