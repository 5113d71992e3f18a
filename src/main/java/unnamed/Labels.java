/*
 * Exposes two label strings that are decoded once, when the class is initialized.
 */
package unnamed;

public class Labels {
	public static final String keyName;
	public static final String valueName;
	// decodes the string table from length-prefixed chunks
	static {
		String[] values = new String[2];
		int offset = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = 20;
		int dataIndex = -1;
		while (true) {
			dataIndex++;
			// Each chunk is XORed with key 84 and decode's repeating mask; the character after a
			// chunk gives the next chunk's length, starting from 20, until the data runs out.
			String value = decode(84, toChars(data.substring(dataIndex, dataIndex + chunkLength)));
			values[offset++] = value;
			if ((dataIndex += chunkLength) >= dataLength) {
				break;
			}
			chunkLength = data.charAt(dataIndex);
		}
		// Table order is reversed here: the second entry becomes keyName and the first becomes
		// valueName.
		keyName = values[1];
		valueName = values[0];
	}
	private static char[] toChars(String key) {
		char[] chars = key.toCharArray();
		if (chars.length < 2) {
			int c = chars[0];
			chars[0] = (char) (c ^ 119); // 'w'
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			char c = chars[i];
			int k;
			switch (i % 7) {
			case 0:
				k = 7;
				break;
			case 1:
				k = 67; // 'C'
				break;
			case 2:
				k = 70; // 'F'
				break;
			case 3:
				k = 86; // 'V'
				break;
			case 4:
				k = 29;
				break;
			case 5:
				k = 118; // 'v'
				break;
			default:
				k = 119; // 'w'
			}
			chars[i] = (char) (c ^ key ^ k);
		}
		return new String(chars).intern();
	}
}
