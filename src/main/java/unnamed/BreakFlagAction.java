/*
 * An action that reports a break flag to its debug window. Each isCancelled call prints a decoded
 * label followed by 'y' or 'n' for the flag given at construction. toString returns a second
 * decoded label, and both labels are split out of one blob when the class loads.
 */
package unnamed;

class BreakFlagAction implements Action2 {
	final DebugWindow debugWindow;
	/**
	 * Fixed at construction, this flag picks the 'y' or 'n' printed after the label.
	 */
	final boolean sBreak;
	
	BreakFlagAction(DebugWindow debugWindow, boolean b) {
		this.debugWindow = debugWindow;
		sBreak = b;
	}
	
	/**
	 * Returns true after printing, whatever the flag's value.
	 */
	@Override
	 public boolean isCancelled() {
		 debugWindow.print(labels[1] + (sBreak ? 'y' : 'n'));
		 return true;
	}

	@Override
	public String toString() { return labels[0]; }
	
	private static
	char[] toXorChars(String text) {
		char[] result = text.toCharArray();
		if (result.length < 2)
			result[0] ^= 121;
		return result;
	}
	
	private static
	String decodeString(int xorKey, char[] value) {
		for (int i = 0; i < value.length; ++i) {
			int mask;
			switch (i % 7) {
			case 0: mask = 36; break;
			case 1: mask = 90; break;
			case 2: mask = 74; break;
			case 3: mask = 84; break;
			case 4: mask = 14; break;
			case 5: mask = 127; break;
			default: mask = 121; break;
			}
			value[i] ^= xorKey ^ mask;
		}
		return new String(value).intern();
	}
	
	private static
	final String[] labels;
	static {
		// The first chunk uses the starting length. Each later chunk's length is the char just
		// after the previous chunk, which idx0++ then skips. For example, with length 14 the first
		// label is chars 0 to 13, char 14 gives the next length, and the next label starts at 15.
		String[] temp = new String[2];
		int idx1 = 0;
		String blob = "";
		int blobLength = "".length();
		char len = 14;
		int idx0 = -1;
		while (true) {
			idx0++;
			temp[idx1++] = decodeString(40, toXorChars(blob.substring(idx0, idx0 + len)));
			if ((idx0 += len) >= blobLength)
				break;
			len = blob.charAt(idx0);
		}
		labels = temp;
	}
}
