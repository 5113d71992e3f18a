package unnamed;

public class AppInfo {
	public static final String NAME = decodeString(92, decodeChars(""));
	public static final int YEAR = 2026;

	/**
	 * Decodes the characters with a positional XOR key (cycling every 7 characters) combined with the seed.
	 * The resulting string is interned.
	 *
	 * @param seed the value combined with each positional key
	 * @param chars the characters to decode (modified in place)
	 * @return the decoded string, interned
	 */
	private static String decodeString(int seed, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			switch (i % 7) {
				case 0:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x1F));
					break;
				case 1:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x6F));
					break;
				case 2:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x15));
					break;
				case 3:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x9));
					break;
				case 4:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x3A));
					break;
				case 5:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x68));
					break;
				default:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x5));
					break;
			}
		}
		return new String(chars).intern();
	}

	/**
	 * Converts an encoded string into a character array; a single character is XORed with 5.
	 *
	 * @param string the string to convert
	 * @return the character array
	 */
	private static char[] decodeChars(String string) {
		char[] str = string.toCharArray();
		if (str.length < 2) {
			str[0] ^= 0x5;
		}
		return str;
	}
}
