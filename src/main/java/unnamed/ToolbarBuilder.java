package unnamed;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * A view of a {@link ConsoleView}: the mouse and the keys of the component that shows the console's lines in a
 * fixed-width font. It maps points of the component to lines (rows) and columns, selects the line that is
 * clicked, goes to the document a line names on a double click, moves the selection with the arrow, page, Home
 * and End keys, and shows a text cursor over the lines. Subclasses add the clicks and keys of their console.
 */
public class ToolbarBuilder extends MouseAdapter implements KeyListener {
	private final ConsoleView view;
	/** Whether the console takes an end of input (Ctrl+D) from the keyboard. */
	final boolean enableEOT;
	/** The component that shows the lines and takes the mouse and the keys. */
	final JComponent component;
	/** Where the text starts in the component: left of the first column, top of the first line. */
	final Point textOrigin = new Point();

	public ToolbarBuilder(ConsoleView console, boolean enableEOT) {
		this.view = console;
		this.enableEOT = enableEOT;
		// The console is also the component that takes the mouse and the keys.
		this.component = console;
		// Sets textOrigin from the insets before any listener gets an event.
		metrics();
		component.addMouseListener(this);
		component.addMouseMotionListener(this);
		component.addKeyListener(this);
	}

	private FontMetrics metrics() {
		// The origin is set again on every call, so changed borders are followed.
		Insets insets = component.getInsets();
		textOrigin.setLocation(insets.left, insets.top);
		return component.getFontMetrics(component.getFont());
	}

	private int lineHeight() {
		// At least 1, so the divisions by the line height never divide by zero.
		return Math.max(1, metrics().getHeight());
	}

	/**
	 * The line at a height of the component, or -1 above the first line; below the last line, -1 when
	 * existingOnly is set, else the number the line would have.
	 */
	protected int rowAt(int y, boolean existingOnly) {
		int height = lineHeight();
		if (y < textOrigin.y) {
			return -1;
		}
		// Top inset 2, line height 16 and y 40 give (40 - 2) / 16 = 2, the third line.
		int row = (y - textOrigin.y) / height;
		return existingOnly && row >= view.getLineCount() ? -1 : row;
	}

	/**
	 * The column of a line at a point of the component: the character under the point, or with between set,
	 * the gap between two characters nearest to it.
	 */
	protected int columnAt(int x, int row, boolean between) {
		// The width of 'm' is the column width, as the font is fixed-width; at least 1.
		int width = Math.max(1, metrics().charWidth('m'));
		if (row < 0 || x < textOrigin.x) {
			// Above the first line or left of the text the column is 0.
			return 0;
		}
		// Left inset 4, width 8 and x 17 give character 13 / 8 = 1; with between set, (13 + 4) / 8
		// = 2, the nearest gap.
		return (x - textOrigin.x + (between ? width / 2 : 0)) / width;
	}

	/** Selects the clicked line; a double click goes to the document the line names. */
	@Override
	public void mouseClicked(MouseEvent e) {
		// Focus comes first, so the keys work after a click with any button.
		component.requestFocusInWindow();
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		// Clicks below the last line do nothing.
		int row = rowAt(e.getY(), true);
		if (row < 0) {
			return;
		}
		// Exactly two clicks; a third click selects the line again.
		if (e.getClickCount() == 2) {
			FileDocument document = view.getDocument(row, true);
			if (document != null) {
				document.select(true);
			}
		} else {
			view.selectLine(row);
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		updateCursor(e.getX(), e.getY(), e.getModifiersEx());
	}

	/** Shows a text cursor over the lines and the default cursor elsewhere. */
	protected void updateCursor(int x, int y, int modifiers) {
		int row = rowAt(y, true);
		boolean overText = row >= 0 && x >= textOrigin.x;
		component.setCursor(Cursor.getPredefinedCursor(overText ? Cursor.TEXT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	/** Moves the selected line with the arrow, page, Home and End keys and scrolls it into view. */
	@Override
	public void keyPressed(KeyEvent evt) {
		int count = view.getLineCount();
		// With no lines the key is left unconsumed for the component.
		if (count == 0) {
			return;
		}
		int selected = view.getSelectedIndex();
		int height = lineHeight();
		// One line less than fits: a 200-pixel view with 16-pixel lines gives a page of 11.
		int page = Math.max(1, component.getVisibleRect().height / height - 1);
		int row;
		switch (evt.getKeyCode()) {
			// With no selection, Up and Page Up start from the end, Down and Page Down from the
			// start: Page Down gives -1 + 11 = 10.
			case KeyEvent.VK_UP -> row = selected < 0 ? count - 1 : selected - 1;
			case KeyEvent.VK_DOWN -> row = selected < 0 ? 0 : selected + 1;
			case KeyEvent.VK_PAGE_UP -> row = (selected < 0 ? count : selected) - page;
			case KeyEvent.VK_PAGE_DOWN -> row = (selected < 0 ? -1 : selected) + page;
			case KeyEvent.VK_HOME -> row = 0;
			case KeyEvent.VK_END -> row = count - 1;
			default -> {
				return;
			}
		}
		// Clamped, so moving past either end stops at the first or the last line.
		row = Math.max(0, Math.min(count - 1, row));
		view.selectLine(row);
		component.scrollRectToVisible(new Rectangle(textOrigin.x, textOrigin.y + row * height, 1, height));
		// Consumed, so the component does not handle the key as well.
		evt.consume();
	}

	@Override
	public void keyTyped(KeyEvent evt) {
	}

	@Override
	public void keyReleased(KeyEvent evt) {
	}
}
