/*
 * Defines a multiline, closable token type whose settings come from a three-entry string table.
 * The table is decoded when the class loads, in a single pass with key 14. Token makers are
 * OctetCodec instances built with a null argument: one shared instance made lazily, or a new one
 * on each factory call. The prefix is shown only when option 54 is enabled in the given defaults.
 * Describing a value with a charset is handed to StringParser.describe.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class PlainTextFileType extends TokenType {

	private static Scanner parserInstance;

	private static final String[] labels;
	// Decodes the string table.
	static {
		String[] out = new String[3];
		int index = 0;
		String data = "";
		int limit = data.length();
		int adv = 2;
		int pos = -1;
		while (true) {
			pos++;
			// Each segment starts one past its length char, and the first one uses the initial adv
			// of 2.
			String dec = decode(14, toChars(data.substring(pos, pos + adv)));
			out[index++] = dec;
			// Once pos passes the last char there is no further length char, so the loop stops.
			if ((pos += adv) >= limit) {
				break;
			}
			adv = data.charAt(pos);
		}
		labels = out;
	};
	PlainTextFileType() {
		super(8, labels[2]);
		multiline = true;
		closable = true;
		prefix = labels[0];
		key = labels[1];
		shortcut = 'O';
		mnemonic = 'o';
		color = new Color(140, 140, 225);
		priority = 3;
		matchable = true;
	}

	@Override
	public Scanner createTokenMaker() {
		if (parserInstance == null)
			parserInstance = new OctetCodec(null);
		return parserInstance;
	}
	
	@Override
	public String getPrefix(CharsetDefaults defaults) {
		// Returns null when option 54 is off, so callers get no prefix.
		return defaults.isEnabled(54)? prefix : null;
	}

	@Override
	public TokenizerBase createFactory() {
		return new OctetCodec(null);
	}
	
	@Override
	protected String describeValueWithCharset(CharsetDefaults defaults, char[] seg, int idx, Charset charset, String kind) {
		return StringParser.describe(defaults, seg, idx, charset, kind);
	}
	private static char[] toChars(String s) {
		char[] data = s.toCharArray();
		// A one-char segment gets an extra XOR with 0x76 before decode.
		if (data.length < 2) data[0] ^= 0x76;
		return data;
	}
	// XORs each char with the key and a position-dependent mask.
	private static String decode(int key, char[] data) {
		int i = 0;
		int src = data.length;
		while (src > i) {
			int mask = 0;
			switch (i % 7) {
				case 0:
					mask = 0x4b;
					break;
				case 1:
					mask = 0x4d;
					break;
				case 2:
					mask = 0x62;
					break;
				case 3:
					mask = 0x1d;
					break;
				case 4:
					mask = 0x74;
					break;
				case 5:
					mask = 0x41;
					break;
				default:
					mask = 0x76;
					break;
			}
			data[i] ^= (key ^ mask);
			i++;
		}
		return new String(data).intern();
	}

}
