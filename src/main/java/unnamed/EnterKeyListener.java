/*
 * Turns Enter presses into actions on a control panel. When Enter is pressed, it builds an action
 * event whose command depends on whether Shift is held and passes it straight to the panel's
 * listener. The two commands are decoded once into an array when the class loads.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
	final ControlPanel controlPanel;
	
	EnterKeyListener(ControlPanel controlPanel) {
		this.controlPanel = controlPanel;
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		// '\n' has the value 10, which equals KeyEvent.VK_ENTER, so only the Enter key passes this
		// test.
		if ('\n' == e.getKeyCode()) {
			// 1001 is ActionEvent.ACTION_PERFORMED. Shift+Enter sends commands[0] and plain Enter
			// sends commands[1].
			ActionEvent ae = new ActionEvent(this, 1001, (e.getModifiersEx() & KeyEvent.SHIFT_DOWN_MASK) != 0 ? commands[0] : commands[1]);
			controlPanel.listener.actionPerformed(ae);
			// Consuming the event marks it handled, so later key processing can skip it.
			e.consume();
		}
	}
	
	private static
	char[] toXorChars(String text) {
		char[] result = text.toCharArray();
		if (result.length < 2)
			result[0] ^= 26;
		return result;
	}
	
	private static
	String decodeString(int xorKey, char[] value) {
		for (int i = 0; i < value.length; ++i) {
			int mask;
			switch (i % 7) {
			case 0: mask = 3; break;
			case 1: mask = 21; break;
			case 2: mask = 91; break;
			case 3: mask = 72; break;
			case 4: mask = 44; break;
			case 5: mask = 38; break;
			default: mask = 26; break;
			}
			value[i] ^= xorKey ^ mask;
		}
		return new String(value).intern();
	}
	
	private static
	final String[] commands;
	static {
		String[] temp = new String[2];
		int idx1 = 0;
		String blob = "";
		int blobLength = "".length();
		// The first command spans 13 chars, and the char after it gives the second command's
		// length.
		char len = 13;
		int idx0 = -1;
		while (true) {
			idx0++;
			temp[idx1++] = decodeString(28, toXorChars(blob.substring(idx0, idx0 + len)));
			if ((idx0 += len) >= blobLength)
				break;
			len = blob.charAt(idx0);
		}
		commands = temp;
	}
}
