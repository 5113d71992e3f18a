/*
 * Drag handler for a viewport scroller's thumb. It clamps the mouse position so the thumb stays
 * inside the track, moves the thumb, turns its offset into a scroll position and passes that to
 * the scroll element. It relies on the dragging flag and the dragStartX/Y grab offsets set by the
 * press handler, and uses thumbPressed so that setAdjusting(true) is sent only once per drag.
 */
package graphlayout;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ScrollDragMotionHandler extends MouseMotionAdapter {

		final ViewportScroller scroller;

		ScrollDragMotionHandler( ViewportScroller scroller )
		{
			this.scroller = scroller;
		}

		@Override
		public void mouseDragged( MouseEvent e ) {
			int		x, y;

			// Motion without a prior press is ignored, since the grab offsets would be stale.
			if( !scroller.dragging )
				return;

			x = e.getX();
			y = e.getY();
			if( x < scroller.dragStartX )
				x = scroller.dragStartX;
			// Keeps the thumb's far edge inside the track; e.g. track width 100, thumb width 20
			// and dragStartX 5 cap x at 85, for a thumb offset of 80.
			if( x - scroller.dragStartX + scroller.thumb.width > scroller.track.width )
				x = scroller.track.width + scroller.dragStartX - scroller.thumb.width;
			if( y < scroller.dragStartY )
				y = scroller.dragStartY;
			if( y - scroller.dragStartY + scroller.thumb.height > scroller.track.height )
				y = scroller.track.height + scroller.dragStartY - scroller.thumb.height;

			scroller.thumb.x = x - scroller.dragStartX + scroller.track.x;
			scroller.thumb.y = y - scroller.dragStartY + scroller.track.y;
			scroller.repaint();

			double	scale_x, scale_y;

			// Maps track pixels to position units; e.g. scaleX 1000 over track width 100 gives 10
			// per pixel, so offset 80 yields posX 800.5.
			scale_x = scroller.scaleX / scroller.track.width;
			scale_y = scroller.scaleY / scroller.track.height;
			scroller.posX = ( double ) ( scroller.thumb.x - scroller.track.x ) * scale_x
				  + 0.5;
			scroller.posY = ( double ) ( scroller.thumb.y - scroller.track.y ) * scale_y
				  + 0.5;

			// The earlier flag shows whether this drag has already started adjusting, so only its
			// first motion event switches the element into adjusting mode.
			boolean	old_adjusting = scroller.thumbPressed;

			scroller.thumbPressed = true;

			if( scroller.scrollElement != null ) {
				if( !old_adjusting )
					scroller.scrollElement.setAdjusting( true );

				scroller.scrollElement.setPosition( scroller.posX, scroller.posY, scroller );
			}
		}
	}
