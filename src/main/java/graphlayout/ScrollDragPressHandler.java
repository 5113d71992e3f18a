/*
 * Press and release handling for the scroller thumb: a press starts a drag and records the grab
 * offset, and a release replays one last drag step, clears the drag state and reports the final
 * position with adjusting off.
 */
package graphlayout;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ScrollDragPressHandler extends MouseAdapter {

		final ViewportScroller scroller;

		ScrollDragPressHandler( ViewportScroller scroller )
		{
			this.scroller = scroller;
		}

		@Override
		public void mousePressed( MouseEvent e )
		{
			if( scroller.dragging )
				return;
			scroller.dragging = true;
			int x = e.getX();
			int y = e.getY();
			// The offset is the mouse x minus the thumb's place in the track, which the motion
			// handler subtracts to get the new thumb offset.
			scroller.dragStartX = x - scroller.thumb.x + scroller.track.x;
			scroller.dragStartY = y - scroller.thumb.y + scroller.track.y;
		}

		@Override
		public void mouseReleased( MouseEvent e ) {
			// This last drag step must run while dragging is still true, or the motion handler
			// would ignore it.
			scroller.mouseMotionListener.mouseDragged( e );
			scroller.dragging = false;

			scroller.repaint();

			scroller.thumbPressed = false;

			if( scroller.scrollElement != null ) {
				scroller.scrollElement.setAdjusting( false );
				scroller.scrollElement.setPosition( scroller.posX, scroller.posY, scroller );
			}
		}
	}
