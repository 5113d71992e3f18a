/*
 * A debug context filter that lets every context through without consulting the context or its
 * window. It uses a label decoded at class load as its display name.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class DefaultAcceptFilter implements DebugContextFilter {
	final DebugWindow debugWindow;
	
	DefaultAcceptFilter(DebugWindow debugWindow) {
		this.debugWindow = debugWindow;
	}
	/**
	 * Always accepts; dc is not dereferenced, so even null is accepted.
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
			result[0] ^= 19;
		return result;
	}
	
	/**
	 * XORs each char with xorKey and with a mask selected by the char's index modulo 7, then
	 * interns the string.
	 */
	private static
	String decodeString(int xorKey, char[] value) {
		for (int i = 0; i < value.length; ++i) {
			int mask;
			switch (i % 7) {
			case 0: mask = 57; break;
			case 1: mask = 12; break;
			case 2: mask = 88; break;
			case 3: mask = 108; break;
			case 4: mask = 51; break;
			case 5: mask = 98; break;
			default: mask = 19; break;
			}
			value[i] ^= xorKey ^ mask;
		}
		return new String(value).intern();
	}
	
	private static
	final String label;
	static {
		label = decodeString(32, toXorChars(""));
	}
}
