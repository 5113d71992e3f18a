/*
 * Mouse handling for one view of a ConsoleView. A plain single left click inside the text area is
 * turned into a row and column; these are offered to console.handleClickAt, and if that call
 * returns false the line is selected instead. When the pointer hovers over a cell whose attribute
 * has low five bits equal to 12, the cursor becomes a hand.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class TableMouseAdapter extends ToolbarBuilder {
	final ConsoleView console;

	public TableMouseAdapter(ConsoleView console, boolean enableEOT) {
		super(console, enableEOT);

		this.console = console;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);

		int x = e.getX();
		int y = e.getY();

		if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1
				&& e.getModifiersEx() == 0) {
			if (x < textOrigin.x) // left of the text
				return;

			int viewRow = rowAt(y, true);
			if (viewRow >= 0) {
				int aux1 = 0;
				// Finds this view's index in console.views, keeping 0 if it is not found.
				for (int i = 0; i < console.viewCount; i++)
					if (console.views[i] == this) {
						aux1 = i;
						break;
					}

				int aux2 = columnAt(x, viewRow, false);
				if (!console.handleClickAt(viewRow, aux2))
					console.selectLine(viewRow, aux1, false);
			}
		}
	}

	@Override
	protected void updateCursor(int x, int y, int modifiers) {
		boolean handled = false;

		// Positions left of textOrigin, off the row range, or on other attributes fall through to
		// the inherited cursor.
		if (x >= textOrigin.x) {
			int viewRow = rowAt(y, false);

			if (viewRow >= 0 && viewRow < console.getLineCount()) {
				int column = columnAt(x, viewRow, false);

				// For example, attribute 0x2C masked with 0x1f gives 12, which shows the hand
				// cursor.
				if ((console.lines[viewRow].attributes[column] & 0x1f) == 12) {
					component.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					handled = true;
				}
			}
		}

		if (!handled)
			super.updateCursor(x, y, modifiers);
	}
}
