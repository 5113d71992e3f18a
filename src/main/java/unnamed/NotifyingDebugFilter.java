/*
 * A debug context filter that ignores the context and asks its debug window for a setting instead.
 * If the setting is switched on, it forwards the setting's unescaped text to a listener and
 * accepts; otherwise it rejects. Its lookup key and label are decoded once at class load.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class NotifyingDebugFilter implements DebugContextFilter {
	final TextListener notifier;
	final DebugWindow debugWindow;

	NotifyingDebugFilter(DebugWindow debugWindow, TextListener notifier) {
		this.debugWindow = debugWindow;
		this.notifier = notifier;
	}

	@Override
	public boolean run(DebugContext debugContext) {
		// Looks up the first decoded key, passing 1000. A null result means the context is
		// rejected.
		String[] settings = debugWindow.lookupKeys(keys[0],
				1000);
		// The third entry is a flag char followed by text, and only 'y' enables it. For example,
		// "yabc" sends the unescaped "abc" to notifier and returns true.
		if (null != settings && 'y' == (settings[2]).charAt(0)) {
			notifier.onText(DebugWindow
					.unescape((settings[2]).substring(1)));
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return keys[1];
	}

	private static
	char[] toXorChars(String text) {
		char[] result = text.toCharArray();
		if (result.length < 2)
			result[0] ^= 69;
		return result;
	}
	
	private static
	String decodeString(int xorKey, char[] value) {
		for (int i = 0; i < value.length; ++i) {
			int mask;
			switch (i % 7) {
			case 0: mask = 17; break;
			case 1: mask = 115; break;
			case 2: mask = 4; break;
			case 3: mask = 7; break;
			case 4: mask = 2; break;
			case 5: mask = 55; break;
			default: mask = 69; break;
			}
			value[i] ^= xorKey ^ mask;
		}
		return new String(value).intern();
	}
	
	private static
	final String[] keys;
	static {
		String[] temp = new String[2];
		int idx1 = 0;
		String blob = "";
		int blobLength = "".length();
		// The first key spans 4 chars, and the char after it gives the label's length.
		char len = 4;
		int idx0 = -1;
		while (true) {
			idx0++;
			temp[idx1++] = decodeString(25, toXorChars(blob.substring(idx0, idx0 + len)));
			if ((idx0 += len) >= blobLength)
				break;
			len = blob.charAt(idx0);
		}
		keys = temp;
	}
}
