/*
 * Swing mouse listener that highlights a button on hover. Entering stores the color scheme's
 * emphasized background under one client-property key and repaints; leaving sets a client property
 * to null and repaints. Both keys come from a static table that the helpers below fill once, at
 * class load.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

import solsavo.Colors;

class ButtonMouseListener extends MouseAdapter {

	final AbstractButton button;

	/**
	 * Filled by the static initializer. Index 1 is the key written on enter and index 0 is the key
	 * cleared on exit.
	 */
	private static final String[] strings;

	// Splits the packed data into length-prefixed parts and decodes each one.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int length = "".length();
		char partLength = '\u0017';
		int offset = -1;
		while (true) {
			offset++;
			String value = decode(74, toChars(packed.substring(offset, offset + partLength)));
			decoded[count++] = value;
			if ((offset += partLength) >= length) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		strings = decoded;
	}

	ButtonMouseListener(AbstractButton button) {
		this.button = button;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		button.putClientProperty(
				strings[1],
				ColorScheme.getInstance().getColor(Colors.EMPHASIZED_BG));
		button.repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		button.putClientProperty(
				strings[0],
				null);
		button.repaint();
	}
	/**
	 * Returns the characters of one part. When the part has fewer than two characters, its first
	 * character is also XORed with 10.
	 */
	private static char[] toChars(String string) {
		char[] result = string.toCharArray();
		if (result.length < 2) {
			result[0] = (char) (result[0] ^ 10);
		}
		return result;
	}
	/**
	 * Works in place on the given array. Each character is XORed with the key combined with a
	 * value chosen by the character's position modulo 7, and the result is returned as an interned
	 * string.
	 */
	private static String decode(int keyVal, char[] intValues) {
		int length = intValues.length;
		char[] decodedCharValues = intValues;
		int key = keyVal;
		int i = 0;
		while (length > i) {
			decodedCharValues[i] = (char)(decodedCharValues[i] ^ (key ^ (i % 7 != 0
					? (i % 7 != 1
					? (i % 7 != 2
					? (i % 7 != 3
					? (i % 7 != 4
					? (i % 7 != 5
					? 10
					: 124)
					: 16)
					: 106)
					: 74)
					: 118)
					: 34)));
			i++;
		}
		return new String(decodedCharValues).intern();
	}
}
