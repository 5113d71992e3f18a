/*
 * Drags the first row divider of a three-panel SplitLayoutPane and checks that the pane's drag
 * position follows the mouse.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The dividers of a split layout pane follow the mouse. */
class SplitLayoutTest {

	@Test
	void rowDividerFollowsAVerticalDrag() {
		SplitLayoutPane pane = new SplitLayoutPane(SplitType.T, List.of(new JPanel(), new JPanel(), new JPanel()));
		pane.setSize(400, 400);
		pane.doLayout();
		SplitDivider divider = pane.rowDividers.get(0);
		int y = divider.getY();
		SplitDividerHandler handler = new SplitDividerHandler(pane);
		// Pressed at y 1 and dragged to y 41 within the divider, so the drag position is the
		// divider's y plus 40.
		handler.mousePressed(new MouseEvent(divider, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 1, 1, false));
		handler.mouseDragged(new MouseEvent(divider, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 41, 0, false));
		assertEquals(y + 40, pane.dragPosition);
	}
}
