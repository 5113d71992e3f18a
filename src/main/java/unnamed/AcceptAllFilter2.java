/*
 * A second filter that accepts every debug context; toString returns a label decoded once, with
 * key 17, when the class is initialised.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class AcceptAllFilter2 implements DebugContextFilter {
	private final static String label = decode(17, toChars(""));
	
	final DebugViewer viewer;
	
	AcceptAllFilter2(DebugViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public boolean run(DebugContext scope) {
		// Returns true for every scope and ignores its argument.
		return true;
	}
	
	@Override
	public String toString() {
		return label;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character input gets the extra XOR with 0x40.
		if (chars.length < 2) {
			chars[0] ^= 0x40;
		}
		return chars;
	}

	// reverses the XOR encoding of the string constants
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0: mask = 38; break;
				case 1: mask = 109; break;
				case 2: mask = 125; break;
				case 3: mask = 33; break;
				case 4: mask = 110; break;
				case 5: mask = 16; break;
				default: mask = 64; break;
			}
			// The combined mask is key ^ mask; for example, index 1 uses 17 ^ 109 = 124, and the
			// 7-entry cycle restarts at index 7.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
