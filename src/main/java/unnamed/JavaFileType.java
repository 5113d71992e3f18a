/*
 * Defines a token type that takes its settings from a string table decoded when the class loads,
 * and reports itself as charset-aware, block, open-ended, foldable and wrapped. Value description
 * is turned off by returning null. Patterns and styles come from the shared OpcodeInfo and
 * ScopeProvider instances. The main logic is in formatRange. It parses the entry's text through
 * SourcePathUtils.parseSource and names the result after the first public class. If there is none,
 * it uses the first public interface. If there is still none, and only in compact mode, it uses
 * the first type declared. A fixed suffix from the table is then appended.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.charset.Charset;
import java.util.EnumSet;

class JavaFileType extends TokenType {

	private static Scanner parserInstance;
	private static ScopeFactory lexerInstance;

	private static final String[] labels;
	// Decodes the string table in two passes, each with its own key.
	static {
		// Six slots, filled in order through index across both passes.
		String[] out = new String[6];
		int index = 0;
		String data = "";
		int limit = "".length();
		int adv = 3;
		int pos = -1;
		outer: while (true) {
			int key = 99;
			pos++;
			// The segment starts one past its length char. The first segment uses the initial adv
			// of 3, and the first segment of the second pass uses 4.
			String seg = data.substring(pos, pos + adv);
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
						// The second pass is done, so publish the table and leave both loops.
						labels = out;
						break outer;
					default:
						out[index++] = dec;
						if ((pos += adv) < limit) {
							adv = data.charAt(pos);
							continue outer;
						}
						// The first pass is done; switch to the second source and key 122 for the
						// rest of the table.
						data = "";
						limit = "".length();
						adv = 4;
						pos = -1;
						break;
				}
				key = 122;
				pos++;
				seg = data.substring(pos, pos + adv);
				phase = 0;
			}
		}
	};

	JavaFileType() {
		// The super call passes id 3 and entry 4 as the name; the other fields are inherited
		// settings.
		super(3, labels[4]);
		prefix = labels[3];
		key = labels[0];
		shortcut = 'J';
		mnemonic = 'J';
		color = new Color(110, 235, 110);
		description = labels[1];
		priority = 3;
		matchable = true;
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
	protected ValueLookup createPattern() {
		return OpcodeInfo.getInstance();
	}

	@Override
	protected String describeValue(CharsetDefaults defaults, char[] versionSpec, int maxCount, String state) {
		return null;
	}

	@Override
	protected String describeValueWithCharset(CharsetDefaults defaults, char[] versionSpec, int maxCount, Charset charset, String state) {
		return null;
	}

	@Override
	protected boolean isCharsetAware() {
		return true;
	}

	@Override
	protected boolean isBlock() {
		return true;
	}

	@Override
	protected boolean isOpenEnd() {
		return true;
	}

	@Override
	protected boolean isFoldable() {
		return true;
	}

	@Override
	protected boolean isWrapped() {
		return true;
	}

	@Override
	protected ScopeFactory createStyle() {
		return ScopeProvider.getInstance();
	}

	@Override
	protected String formatRange(FileDocument entry, boolean compact) {
		CharsetDefaults defaults = CharsetDefaults.getInstance();
		CharArrayKey ref = entry.getContent();
		File file = entry.getFile();
		// An entry with no file gets a placeholder path from the table and a null file name.
		String filePath = file == null? labels[2] : file.getAbsolutePath();
		String fileName = file == null? null : file.getName();
		// An empty flag set asks parseSource for no extra options.
		ClassInfo analysis = SourcePathUtils.parseSource(defaults, ref.chars, ref.length, filePath, fileName, EnumSet.noneOf(ParseFlag.class));
		String publicClass = null;
		String candidateClass = null;
		// Classes are scanned first, and the first public one ends the scan. In compact mode the
		// first class seen, public or not, is kept as the fallback.
		for (int i = 0; i < analysis.getClasses().size(); i++) {
			TypeDeclaration cls = analysis.getClasses().get(i);
			if (cls.getModifiers().contains(ModifierKind.PUBLIC)) {
				publicClass = cls.getName();
				break;
			}
			if (compact && candidateClass == null) {
				candidateClass = cls.getName();
			}
		}
		// Interfaces are checked only when no public class was found. The fallback is set here
		// only if the class scan left it null.
		if (publicClass == null) {
			for (int i = 0; i < analysis.getInterfaces().size(); i++) {
				TypeDeclaration cls = analysis.getInterfaces().get(i);
				if (cls.getModifiers().contains(ModifierKind.PUBLIC)) {
					publicClass = cls.getName();
					break;
				}
				if (compact && candidateClass == null) {
					candidateClass = cls.getName();
				}
			}
		}
		// Example: compact is true, there are classes A and B (both not public) and no public
		// interface, so the result is A plus the suffix. With compact false the result is null.
		if (publicClass == null) {
			publicClass = candidateClass;
		}
		// Null means no name could be derived; otherwise entry 5 is appended as the suffix.
		return publicClass == null ? null : publicClass + labels[5];
	}
	private static char[] toChars(String s) {
		char[] data = s.toCharArray();
		// A one-char segment gets an extra XOR with 0x54 before decode.
		if (data.length < 2) data[0] ^= 0x54;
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
					mask = 0x75;
					break;
				case 2:
					mask = 0x7f;
					break;
				case 3:
					mask = 0x1f;
					break;
				case 4:
					mask = 0x17;
					break;
				case 5:
					mask = 0x61;
					break;
				default:
					mask = 0x54;
					break;
			}
			// The mask cycles every 7 chars, so chars 0 and 7 share mask 0x73.
			data[i] ^= (key ^ mask);
			i++;
		}
		return new String(data).intern();
	}

}
