/*
 * Builds a ClientSession by passing three table strings to SessionBuilder.fetchInfo; the table is
 * filled once, during class initialization.
 */
package unnamed;

public class SessionFactory {
	public static ClientSession create() {
		// Arguments are entries 1, 2 and 0, in that order, not in table order.
		return SessionBuilder.fetchInfo(strings[1], strings[2], strings[0]);
	}
	private static final String[] strings;
	// decodes the string table from length-prefixed chunks
	static {
		String[] values = new String[3];
		int offset = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = 15;
		int dataIndex = -1;
		// Chunks are decoded with key 17, starting at length 15, and each next length is read from
		// the character after the previous chunk.
		while (true) {
			dataIndex++;
			String value = decode(17, toChars(data.substring(dataIndex, dataIndex + chunkLength)));
			values[offset++] = value;
			if ((dataIndex += chunkLength) >= dataLength) {
				break;
			}
			chunkLength = data.charAt(dataIndex);
		}
		strings = values;
	}

	/**
	 * Single-character chunks get an extra XOR with 4 before decode.
	 */
	private static char[] toChars(String key) {
		char[] chars = key.toCharArray();
		if (chars.length < 2) {
			int c = chars[0];
			chars[0] = (char) (c ^ 4);
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			char c = chars[i];
			int keyInt = key;
			int k;
			switch (i % 7) {
			case 0:
				k = 85; // 'U'
				break;
			case 1:
				k = 79; // 'O'
				break;
			case 2:
				k = 106; // 'j'
				break;
			case 3:
				k = 76; // 'L'
				break;
			case 4:
				k = 56;
				break;
			case 5:
				k = 34;
				break;
			default:
				k = 4;
			}
			chars[i] = (char) (c ^ keyInt ^ k);
		}
		return new String(chars).intern();
	}
}
