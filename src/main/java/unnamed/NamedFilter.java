/*
 * A debug context filter that passes every context unconditionally. Its toString returns a label
 * decoded when the class loads.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class NamedFilter implements DebugContextFilter {
	final DebugWindow debugWindow;
	
	NamedFilter(DebugWindow debugWindow) {
		this.debugWindow = debugWindow;
	}
	
	/**
	 * Returns true without touching dc or the debug window.
	 */
	@Override
	public boolean run(DebugContext dc) {
		return true;
	}

	@Override
	public String toString() { return label; }
	private static
	char[] toXorChars(String text) {
		char[] result = text.toCharArray();
		if (result.length < 2)
			result[0] ^= 93;
		return result;
	}
	
	/**
	 * Each char is XORed with xorKey and with one of seven masks chosen by index modulo 7. The
	 * decoded string is then interned.
	 */
	private static
	String decodeString(int xorKey, char[] value) {
		for (int i = 0; i < value.length; ++i) {
			int mask;
			switch (i % 7) {
			case 0: mask = 74; break;
			case 1: mask = 46; break;
			case 2: mask = 34; break;
			case 3: mask = 122; break;
			case 4: mask = 91; break;
			case 5: mask = 83; break;
			default: mask = 93; break;
			}
			value[i] ^= xorKey ^ mask;
		}
		return new String(value).intern();
	}
	
	private static
	final String label;
	static {
		label = decodeString(111, toXorChars(""));
	}
}
