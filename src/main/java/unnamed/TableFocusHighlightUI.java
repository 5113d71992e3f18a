package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

public class TableFocusHighlightUI extends BasicTableUI {

	private JTable table;
	private Color focusColor;
	private FocusListener focusListener;

	/**
	 * The bounds of the focus border.
	 */
	protected Rectangle focusBounds = null;

	/**
	 * The table's insets, used to place the focus border.
	 */
	protected Insets focusInsets = null;

	/*
	 * UIManager key of the focus border color.
	 */
	private static final String focusColorKey = decodeString(6, decodeChars(""));

	/**
	 * Creates a new TableFocusHighlightUI.
	 *
	 * @param  b a component
	 * @return a new UI instance
	 */
	public static ComponentUI createUI(JComponent b) {
		return new TableFocusHighlightUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		table = (JTable) c;
		focusBounds = new Rectangle();
		focusInsets = table.getInsets();
		focusListener = new FocusRepaintListenerB(this);
		table.addFocusListener(focusListener);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		focusBounds = null;
		focusInsets = null;
		table.removeFocusListener(focusListener);
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		focusColor = UIManager.getColor(focusColorKey);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension preferredSize = super.getPreferredSize(c);
		focusInsets = c.getInsets();
		return preferredSize;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		if (!table.hasFocus()) {
			return;
		}
		focusBounds.x = focusInsets.left;
		focusBounds.y = focusInsets.top;
		focusBounds.width = table.getWidth() - (focusInsets.left + focusInsets.right);
		focusBounds.height = table.getHeight() - (focusInsets.top + focusInsets.bottom);
		g.setColor(focusColor);
		g.drawRect(focusBounds.x+1, focusBounds.y+1, focusBounds.width-2, focusBounds.height-2);	
	}

	private static char[] decodeChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x25;
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		for (int i = 0, length = chars.length; i < length; i++) {
			switch (i % 7) {
			case 0:
				chars[i] ^= (char) (key ^ 0x46);
				break;
			case 1:
				chars[i] ^= (char) (key ^ 0x65);
				break;
			case 2:
				chars[i] ^= (char) (key ^ 0x57);
				break;
			case 3:
				chars[i] ^= (char) (key ^ 0x76);
				break;
			case 4:
				chars[i] ^= (char) (key ^ 0x6c);
				break;
			case 5:
				chars[i] ^= (char) (key ^ 0x76);
				break;
			default:
				chars[i] ^= (char) (key ^ 0x25);
				break;
			}
		}
		return new String(chars).intern();
	}
}
