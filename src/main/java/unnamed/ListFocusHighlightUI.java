/*
 * List UI that draws a one-pixel rectangle in a UIManager color just inside the list's insets
 * while the list has focus. installUI caches the list, allocates a reusable bounds rectangle and
 * attaches a focus listener built around this UI; uninstallUI drops the rectangle and insets and
 * removes that same listener. installDefaults reads the border color, and getPreferredSize
 * refreshes the cached insets during layout.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

/**
 * The <code>BasicListUI</code> extension that draws a border around the
 * list while it has the focus.
 */
public class ListFocusHighlightUI extends BasicListUI {

	private JList<?> list;
	private Color focusColor;
	private FocusListener focusListener;

	/**
	 * Reused on every paint to avoid allocating; null while the UI is uninstalled.
	 */
	protected Rectangle focusBounds = null;
	protected Insets focusInsets = null;

	/*
	 * UIManager key of the focus border color.
	 */
	private static final String focusColorKey = decodeString(116, decodeChars(""));

	/**
	 * Creates a new ListFocusHighlightUI.
	 *
	 * @param  b a component
	 * @return a new UI instance
	 */
	public static ComponentUI createUI(JComponent b) {
		return new ListFocusHighlightUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		list = (JList<?>) c;
		focusBounds = new Rectangle();
		focusInsets = list.getInsets();
		// The listener is kept in a field because uninstallUI must remove this same instance.
		focusListener = new FocusRepaintListenerA(this);
		list.addFocusListener(focusListener);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		focusBounds = null;
		focusInsets = null;
		list.removeFocusListener(focusListener);
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		focusColor = UIManager.getColor(focusColorKey);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension preferredSize = super.getPreferredSize(c);
		// Refreshes the insets at layout time, so a border changed after installation is reflected
		// when painting.
		focusInsets = c.getInsets();
		return preferredSize;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		// Without focus only the normal list is painted.
		if (!list.hasFocus()) {
			return;
		}
		focusBounds.x = focusInsets.left;
		focusBounds.y = focusInsets.top;
		focusBounds.width = list.getWidth() - (focusInsets.left + focusInsets.right);
		focusBounds.height = list.getHeight() - (focusInsets.top + focusInsets.bottom);
		g.setColor(focusColor);
		// Worked example: a 100-wide list with zero insets gives drawRect(1, 1, 98, ...),
		// outlining columns 1 and 99, one pixel in from the left edge and on the last column at
		// the right.
		g.drawRect(focusBounds.x+1, focusBounds.y+1, focusBounds.width-2, focusBounds.height-2);	
	}

	/**
	 * Turns the string into a char array; for a one-character input it also XORs that character
	 * with a fixed constant before decodeString runs.
	 */
	private static char[] decodeChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x3c;
		}
		return chars;
	}

	/**
	 * XORs each char in place with the key combined with one of seven constants chosen by index
	 * modulo seven, then returns the interned string.
	 */
	private static String decodeString(int key, char[] chars) {
		for (int i = 0, length = chars.length; i < length; i++) {
			switch (i % 7) {
			case 0:
				chars[i] ^= (char) (key ^ 0x0a);
				break;
			case 1:
				chars[i] ^= (char) (key ^ 0x29);
				break;
			case 2:
				chars[i] ^= (char) (key ^ 0x50);
				break;
			case 3:
				chars[i] ^= (char) (key ^ 0x16);
				break;
			case 4:
				chars[i] ^= (char) (key ^ 0x2f);
				break;
			case 5:
				chars[i] ^= (char) (key ^ 0x3a);
				break;
			default:
				chars[i] ^= (char) (key ^ 0x3c);
				break;
			}
		}
		return new String(chars).intern();
	}
}
