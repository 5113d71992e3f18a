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

			if( !scroller.dragging )
				return;

			x = e.getX();
			y = e.getY();
			// Clamps the pointer so the view rectangle stays inside the area rectangle on both
			// axes.
			if( x < scroller.dragOffsetX )
				x = scroller.dragOffsetX;
			if( x - scroller.dragOffsetX + scroller.viewRect.width > scroller.areaRect.width )
				x = scroller.areaRect.width + scroller.dragOffsetX - scroller.viewRect.width;
			if( y < scroller.dragOffsetY )
				y = scroller.dragOffsetY;
			if( y - scroller.dragOffsetY + scroller.viewRect.height > scroller.areaRect.height )
				y = scroller.areaRect.height + scroller.dragOffsetY - scroller.viewRect.height;

			scroller.viewRect.x = x - scroller.dragOffsetX + scroller.areaRect.x;
			scroller.viewRect.y = y - scroller.dragOffsetY + scroller.areaRect.y;
			scroller.repaint();

			double	scale_x, scale_y;

			// Maps area pixels to content units, for example content 1000 over area 100 gives a
			// scale of 10.
			scale_x = scroller.contentWidth / scroller.areaRect.width;
			scale_y = scroller.contentHeight / scroller.areaRect.height;
			// Adding 0.5 rounds the position toward the nearest whole unit for non-negative
			// values.
			scroller.positionX = ( double ) ( scroller.viewRect.x - scroller.areaRect.x ) * scale_x
				  + 0.5;
			scroller.positionY = ( double ) ( scroller.viewRect.y - scroller.areaRect.y ) * scale_y
				  + 0.5;

			// setAdjusting(true) is sent only on the first drag step; every step then reports the
			// position.
			boolean	old_adjusting = scroller.adjusting;

			scroller.adjusting = true;

			if( scroller.listener != null ) {
				if( !old_adjusting )
					scroller.listener.setAdjusting( true );

				scroller.listener.setPosition( scroller.positionX, scroller.positionY, scroller );
			}
		}
	}
