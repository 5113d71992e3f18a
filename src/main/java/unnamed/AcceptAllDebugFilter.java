/*
 * A debug-context filter that accepts every context and whose toString returns a label string
 * built once when the class is initialised.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class AcceptAllDebugFilter implements DebugContextFilter  {
	/**
	 * Built once at class initialisation by passing the result of toChars through decode with key
	 * 97, then shared by every instance through toString.
	 */
	private final static String label = decode(97, toChars(""));
	
	final DebugViewer viewer;
	
	AcceptAllDebugFilter(DebugViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public boolean run(DebugContext scope) {
		// Accepts every context; the scope is never read.
		return true;
	}
	
	@Override
	public String toString() {
		return label;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// A one-character input gets an extra XOR with 0x15 before decode applies its own masks.
		if (chars.length < 2) {
			chars[0] ^= 0x15;
		}
		return chars;
	}

	// reverses the XOR encoding of the string constants
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0: mask = 14; break;
				case 1: mask = 31; break;
				case 2: mask = 31; break;
				case 3: mask = 124; break;
				case 4: mask = 23; break;
				case 5: mask = 47; break;
				default: mask = 21; break;
			}
			// Each character is XORed with key ^ mask, and the mask repeats every 7 positions; for
			// example, index 8 falls on case 1, giving 97 ^ 31 = 126.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		// Interning returns the pooled instance, so equal decoded strings are one shared object.
		return new String(chars).intern();
	}
}
