/*
 * Defines a token type whose constructor fills the inherited settings (id, name, prefix, key,
 * shortcut, color and flags) from a six-entry string table that a static initializer builds when
 * the class loads. The static block runs before the displayName initializer, because it comes
 * first in the text, so labels is assigned before displayName reads it. Name matching needs both a
 * path suffix and an exact base name. formatRange reports that same fixed name. Token makers are
 * Tokenizer instances: createTokenMaker reuses one lazily built instance, while createFactory
 * makes a new one on each call.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.charset.Charset;

class ClassFileType extends TokenType {

	/**
	 * Built on the first createTokenMaker call and returned on every later call.
	 */
	private static Scanner parserInstance;

	private static final String[] labels;
	// Decodes the string table in two passes, each with its own key.
	static {
		// Six slots, filled in order through index; a seventh segment would throw
		// ArrayIndexOutOfBoundsException.
		String[] out = new String[6];
		int index = 0;
		String data = "";
		int limit = "".length();
		int adv = 22;
		// Starting at -1 lets the pos++ at the loop head place the first segment at offset 0.
		int pos = -1;
		outer: while (true) {
			int key = 10;
			pos++;
			// A segment begins one past the char that held its length; after decoding, pos += adv
			// lands on the next length char.
			String seg = data.substring(pos, pos + adv);
			int phase = -1;
			while (true) {
				String dec = decode(key, toChars(seg));
				// Phase -1 is the first pass (key 10); phase 0 is the second pass (key 44).
				switch (phase) {
					case 0:
						out[index++] = dec;
						if ((pos += adv) < limit) {
							adv = data.charAt(pos);
							break;
						}
						labels = out;
						break outer;
					default:
						out[index++] = dec;
						if ((pos += adv) < limit) {
							adv = data.charAt(pos);
							continue outer;
						}
						// The first source is used up, so reset to the second source and its first
						// length, then fall through to the second key.
						data = "";
						limit = "".length();
						adv = 68;
						pos = -1;
						break;
				}
				key = 44;
				pos++;
				seg = data.substring(pos, pos + adv);
				phase = 0;
			}
		}
	};
	/**
	 * This initializer needs the static block above to have assigned labels already.
	 */
	private static final String displayName = labels[2];

	ClassFileType() {
		super(4, labels[0]);
		prefix = labels[5];
		key = labels[1];
		shortcut = 'j';
		mnemonic = 'j';
		color = new Color(100, 235, 100);
		priority = 3;
		enabledByDefault = false;
		matchable = true;
		indexed = false;
		description = labels[4];
	}
	
	@Override
	public Scanner createTokenMaker() {
		if (parserInstance == null)
			parserInstance = new Tokenizer();
		return parserInstance;
	}

	@Override
	public TokenizerBase createFactory() {
		return new Tokenizer();
	}

	@Override
	protected String describeValueWithCharset(CharsetDefaults defaults, char[] seg, int idx, Charset charset, String kind) {
		return null;
	}

	@Override
	protected boolean isMatch(String name) {
		// Both tests must pass: the whole path must end with entry 3, and the base name from
		// File.getName must equal displayName.
		return name.endsWith(labels[3]) && new File(name).getName().equals(displayName);
	}

	@Override
	protected String formatRange(FileDocument entry, boolean compact) {
		return displayName;
	}
	
	@Override
	protected TokenType getBase() {
		return CharMapper.tokenTypes[4];
	}
	private static char[] toChars(String s) {
		char[] data = s.toCharArray();
		// A one-char segment gets an extra XOR before decode; longer segments pass through
		// unchanged.
		if (data.length < 2) data[0] ^= 0x17;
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
					mask = 0x73;
					break;
				case 1:
					mask = 0x77;
					break;
				case 2:
					mask = 0x7a;
					break;
				case 3:
					mask = 0x26;
					break;
				case 4:
					mask = 0x15;
					break;
				case 5:
					mask = 0x1d;
					break;
				default:
					mask = 0x17;
					break;
			}
			// The XOR is done in place, on the fresh array that toCharArray returned in toChars.
			data[i] ^= (key ^ mask);
			i++;
		}
		return new String(data).intern();
	}

}
