/*
 * Drives ViewportScroller with synthetic mouse events and records, through a ScrollElement
 * subclass, every adjusting flag and position it sends to the canvas.
 */
package graphlayout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Dragging the view rectangle of the bird's-eye panner scrolls the canvas, kept inside the area. */
class BirdsEyeTest {

	static class Canvas extends ScrollElement {
		final List<String> calls = new ArrayList<>();

		@Override
		public void setAdjusting(boolean adjusting) {
			calls.add("adjusting " + adjusting);
		}

		@Override
		public void setPosition(double x, double y) {
			calls.add(x + "," + y);
		}
	}

	static void mouse(ViewportScroller s, int id, int x, int y) {
		s.dispatchEvent(new MouseEvent(s, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void dragMovesTheCanvasAndEndsAdjustingOnRelease() {
		ViewportScroller scroller = new ViewportScroller(100, 100, false);
		Canvas canvas = new Canvas();
		canvas.addScrollControl(scroller);
		// The track is 100 px for 1000 units, ten units a pixel: dragging from (15,15) to (55,200)
		// moves the 20 px thumb to x 50 and y 195, clamped to 80, giving the 500 and 800 parts;
		// the drag to (0,25) clamps x to 0 and puts y at 20, so 200.
		scroller.setSize(1000, 1000, 200, 200);
		scroller.track.setBounds(0, 0, 100, 100);
		scroller.thumb.setBounds(10, 10, 20, 20);

		mouse(scroller, MouseEvent.MOUSE_PRESSED, 15, 15);
		mouse(scroller, MouseEvent.MOUSE_DRAGGED, 55, 200);
		mouse(scroller, MouseEvent.MOUSE_DRAGGED, 0, 25);
		mouse(scroller, MouseEvent.MOUSE_RELEASED, 0, 25);

		// The release repeats the last position, ends adjusting and sends that position once more.
		assertEquals(List.of("adjusting true", "500.5,800.5", "0.5,200.5", "0.5,200.5", "adjusting false",
				"0.5,200.5"), canvas.calls);
		assertEquals(0.5, canvas.getXOffset());
	}
}
