/*
 * A filter that accepts every debug context and, on each run, sends a fixed message to its
 * TextListener. Its message and its toString label are decoded when the class is initialised.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class NotifyingFilter implements DebugContextFilter {
	/**
	 * Index 0 is the label returned by toString and index 1 is the message sent on each run.
	 */
	private final static String strings[];

	static {
		String[] result = new String[2];
		int count = 0;
		// packed parts, each preceded by its length
		String packed = "";
		// The first part's length is this constant; every later part's length is read from the
		// character just before that part.
		char partLength = '\b';
		int pos = -1;
		while (true) {
			// Steps past the length character; starting from -1, the first part begins at index 0.
			pos++;
			result[count++] = decode(123, toChars(packed.substring(pos, pos + partLength)));
			// Moves to the next length character, and the loop stops once that position reaches
			// the end of the packed text.
			if ((pos += partLength) >= packed.length()) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		strings = result;
	}
	
	final DebugViewer viewer;
	final TextListener notifier;
	
	NotifyingFilter(DebugViewer viewer,TextListener notifier) {
		this.viewer = viewer;
		this.notifier = notifier;
	}

	@Override
	public boolean run(DebugContext scope) {
		String msg = strings[1];
		// The same interned message is sent on every run, and the context is not inspected.
		notifier.onText(msg);
		return true;
	}
	
	@Override
	public String toString() {
		return strings[0];
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			// Only a single-character part gets this extra XOR with 0x4a.
			chars[0] ^= 0x4a;
		}
		return chars;
	}

	// reverses the XOR encoding of the string constants
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0: mask = 66; break;
				case 1: mask = 62; break;
				case 2: mask = 24; break;
				case 3: mask = 87; break;
				case 4: mask = 104; break;
				case 5: mask = 48; break;
				default: mask = 74; break;
			}
			// For example, at index 3 the mask is 123 ^ 87 = 44.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
