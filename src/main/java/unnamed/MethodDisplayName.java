package unnamed;

import com.sun.jdi.Type;

class MethodDisplayName implements Titled2 {
	private static final String suffixes[];

	static {
		String[] result = new String[4];
		int count = 0;
		// two groups of packed parts, each part preceded by its length and each group with its own key
		String packed = "";
		char partLength = '\u0003';
		int pos = -1;
		while (true) {
			pos++;
			result[count++] = decode(94, toChars(packed.substring(pos, pos + partLength)));
			if ((pos += partLength) >= packed.length()) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		packed = "";
		partLength = '\u0002';
		pos = -1;
		while (true) {
			pos++;
			result[count++] = decode(65, toChars(packed.substring(pos, pos + partLength)));
			if ((pos += partLength) >= packed.length()) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		suffixes = result;
	}

	final String name;
	final String signature;
	private String displayText;
	private String simpleText;

	MethodDisplayName(String name,String simpleName, String signature, String retTypeName, Type retType, boolean simplifyNames) {
		this.name = name;
		this.signature = signature;
		
		String nm = (simplifyNames && name.endsWith(suffixes[3])) ? name.substring(0, name.length() - 2) + suffixes[0] : name;

		displayText = nm;
		String typeName = ErrorUtils.simplifyTypeName(name, signature, true);
		if (retTypeName != null) {
			typeName = ' ' + retTypeName + typeName;
		}
		
		displayText += typeName;

		simpleText = (simplifyNames && simpleName.endsWith(suffixes[2])) ? simpleName.substring(0, simpleName.length() - 2) + suffixes[1] : simpleName;
		if (retTypeName != null) {
			simpleText += ' ' + retTypeName;
		}
	}
	
	@Override
	public String getTitle() {
		return displayText;
	}
	
	public String getSimpleName() {
		return simpleText;
	}
	
	@Override
	public String toString() {
		return displayText;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x68;
		}
		return chars;
	}

	// reverses the XOR encoding of the string constants
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0: mask = 38; break;
				case 1: mask = 94; break;
				case 2: mask = 6; break;
				case 3: mask = 110; break;
				case 4: mask = 98; break;
				case 5: mask = 19; break;
				default: mask = 104; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
