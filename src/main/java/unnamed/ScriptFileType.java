/*
 * Defines a foldable token type whose settings come from a four-entry string table decoded when
 * the class loads. The decoding runs in two passes: key 56 on the first source, then key 31 on a
 * second source. Token makers are ScriptLexer instances, either one shared instance made lazily or
 * a new one on each factory call. Styles come from the shared ScopeSpec instance, and resolve maps
 * this type to entry 3 of CharMapper.tokenTypes.
 */
package unnamed;

import java.awt.Color;

class ScriptFileType extends TokenType {

	private static Scanner parserInstance;

	private static final String[] labels;
	// Decodes the string table in two passes, each with its own key.
	static {
		// Four slots, filled in order through index by both passes together.
		String[] out = new String[4];
		int index = 0;
		String data = "";
		int limit = "".length();
		int adv = 75;
		int pos = -1;
		outer: while (true) {
			int key = 56;
			pos++;
			String seg = data.substring(pos, pos + adv);
			// Phase -1 marks the first pass; after the switch it becomes 0 for the second pass.
			int phase = -1;
			while (true) {
				String dec = decode(key, toChars(seg));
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
						// The first source is used up, so restart at offset 0 of the second source
						// with a first segment length of 3.
						data = "";
						limit = "".length();
						adv = 3;
						pos = -1;
						break;
				}
				// The key changes only here, so every segment of the second source uses 31.
				key = 31;
				pos++;
				seg = data.substring(pos, pos + adv);
				phase = 0;
			}
		}
	};

	ScriptFileType() {
		// The super call passes id 5 and entry 3 as the name.
		super(5, labels[3]);
		prefix = labels[1];
		key = labels[2];
		shortcut = 'K';
		mnemonic = 'K';
		color = new Color(110, 175, 155);
		description = labels[0];
		priority = 3;
		matchable = true;
	}

	@Override
	public Scanner createTokenMaker() {
		if (parserInstance == null)
			parserInstance = new ScriptLexer();
		return parserInstance;
	}
	
	@Override
	public TokenizerBase createFactory() {
		return new ScriptLexer();
	}

	@Override
	protected boolean isFoldable() {
		return true;
	}

	@Override
	protected ScopeFactory createStyle() {
		return ScopeSpec.getInstance();
	}
	
	@Override
	protected TokenType resolve() {
		return CharMapper.tokenTypes[3];
	}
	private static char[] toChars(String s) {
		char[] data = s.toCharArray();
		// A one-char segment gets an extra XOR with 0x60 before decode.
		if (data.length < 2) data[0] ^= 0x60;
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
					mask = 0x60;
					break;
				case 1:
					mask = 0x64;
					break;
				case 2:
					mask = 0x4b;
					break;
				case 3:
					mask = 0x3;
					break;
				case 4:
					mask = 0x43;
					break;
				case 5:
					mask = 0x14;
					break;
				default:
					mask = 0x60;
					break;
			}
			// Both mask 0 and mask 6 are 0x60, so positions 0 and 6 of every 7 are XORed with key
			// ^ 0x60.
			data[i] ^= (key ^ mask);
			i++;
		}
		return new String(data).intern();
	}

}
