/*
 * Defines a token type that sets only its id, name, shortcut and color, taking the name from a
 * three-entry string table decoded with key 17 when the class loads. Describing a value returns
 * one fixed table entry without a charset and another with a charset, whatever the arguments are.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class TextFileType extends TokenType {

	private static final String[] labels;
	// Decodes the string table.
	static {
		String[] out = new String[3];
		int index = 0;
		String data = "";
		int limit = data.length();
		int adv = 58;
		int pos = -1;
		while (true) {
			pos++;
			// Each segment starts one past its length char, and the first one uses the initial adv
			// of 58.
			String dec = decode(17, toChars(data.substring(pos, pos + adv)));
			out[index++] = dec;
			if ((pos += adv) >= limit) {
				break;
			}
			adv = data.charAt(pos);
		}
		labels = out;
	};

	TextFileType() {
		// The super call passes id 11 and entry 1 as the name.
		super(11, labels[1]);
		shortcut = '?';
		mnemonic = '?';
		color = new Color(235, 175, 175);
	}
	
	@Override
	protected String describeValue(CharsetDefaults defaults, char[] seg, int idx, String kind) {
		// All arguments are ignored, so every call returns entry 0.
		return labels[0];
	}	
	@Override
	protected String describeValueWithCharset(CharsetDefaults defaults, char[] seg, int idx, Charset charset, String kind) {
		// All arguments are ignored, so every call returns entry 2.
		return labels[2];
	}
	private static char[] toChars(String s) {
		char[] data = s.toCharArray();
		// A one-char segment gets an extra XOR with 0x24 before decode.
		if (data.length < 2) data[0] ^= 0x24;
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
					mask = 0x33;
					break;
				case 1:
					mask = 0x8;
					break;
				case 2:
					mask = 0x43;
					break;
				case 3:
					mask = 0x79;
					break;
				case 4:
					mask = 0x30;
					break;
				case 5:
					mask = 0x7a;
					break;
				default:
					mask = 0x24;
					break;
			}
			data[i] ^= (key ^ mask);
			i++;
		}
		return new String(data).intern();
	}

}
