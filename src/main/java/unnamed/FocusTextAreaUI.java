/*
 * Text area UI that, while the area has focus, draws a rectangle one pixel inside its insets in a
 * colour read from UIManager when defaults are installed. installUI registers a FocusHandler2 and
 * uninstallUI removes it; getPreferredSize refreshes the cached insets that paintSafely uses to
 * place the rectangle.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;

public class FocusTextAreaUI extends BasicTextAreaUI {
	private JTextArea textArea;
	private Color focusColor;
	private FocusListener focusListener;
	protected Rectangle focusRect = null;
	protected Insets insets = null;
	/**
	 * UIManager key for the focus colour, built once at class load.
	 */
	private static final String colorKey = decodeString(25, toKeyChars(""));

	public static ComponentUI createUI(JComponent c) {
		return new FocusTextAreaUI();
	}

	@Override
	public void installUI(JComponent c)
	{
		super.installUI(c);

		textArea = (JTextArea) c;
		focusRect = new Rectangle();
		insets = textArea.getInsets();
		focusListener = new FocusHandler2(this);
		textArea.addFocusListener(focusListener);
	}

	@Override
	public void uninstallUI(JComponent c)
	{
		super.uninstallUI(c);

		focusRect = null;
		insets = null;
		textArea.removeFocusListener(focusListener);
	}

	@Override
	protected void installDefaults()
	{
		super.installDefaults();
		focusColor = UIManager.getColor(colorKey);
	}

	@Override
	public Dimension getPreferredSize(JComponent c)
	{
		Dimension size = super.getPreferredSize(c);
		// Re-reads the insets on each size query, so a border changed after install is used at the
		// next paint.
		insets = c.getInsets();
		return size;
	}

	@Override
	protected void paintSafely(Graphics g)
	{
		super.paintSafely(g);

		// Without focus only the normal text is painted.
		if (!textArea.hasFocus())
		{
			return;
		}

		focusRect.x = insets.left;
		focusRect.y = insets.top;
		// Example: a 100×40 area with insets of 2 on each side gives a focus rectangle of
		// (2,2,96,36), drawn at (3,3) with size 94×34.
		focusRect.width = textArea.getWidth() - (insets.left + insets.right);
		focusRect.height = textArea.getHeight() - (insets.top + insets.bottom);

		g.setColor(focusColor);
		g.drawRect(focusRect.x + 1, focusRect.y + 1, focusRect.width - 2, focusRect.height - 2);
	}
	
	/**
	 * A one-character input has its only character XORed with 0x26 before decodeString; longer
	 * input passes unchanged.
	 */
	private static char[] toKeyChars(String keyText){
    	char[] chars = keyText.toCharArray();
    	if (chars.length < 2){
    		chars[0] = (char) (chars[0] ^ 0x26);
    	}
    	return chars;
	}
	
	// XOR-decodes the characters with the given key and a repeating 7-value mask.
	private static String decodeString(int key, char[] chars){
		for (int index = 0, length = chars.length; index < length; index++){
			chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
		}
		
		return new String(chars).intern();
	}
	private static int mask(int index){
		switch(index % 7){
		case 0:
			return 0x6d;
		case 1:
			return 0x13;
		case 2:
			return 0x13;
		case 3:
			return 0x54;
		case 4:
			return 0x3b;
		case 5:
			return 0x12;
		default:
		return 0x26;
		}
	}
}
