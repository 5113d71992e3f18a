package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Version implements Comparable<Version> {
	private static Version instance;
	private static final String[] preReleaseTags;
	
	private final String source;
	private final List<Integer> segments = new ArrayList<>();
	private final String suffix;
	private final int preNumber;
	private final int buildNumber;
	private static final String[] strings;
	
	// Decodes the string table in two passes with different keys
	static {
		String[] decodedStrings = new String[4];
		int index = 0;
		String encoded = "";
		int lastIndex = "".length();
		char step = '\f';
		int currentIndex = -1;
	
		outer: while (true) {
			int xorVal = 29;
			currentIndex++;
			String encodedPart = encoded.substring(currentIndex, currentIndex + step);
			int invert = -1;
		
			while (true) {
				String decoded = decode(xorVal, toChars(encodedPart));
				switch (invert) {
					case 0:
						decodedStrings[index++] = decoded;
						if ((currentIndex += step) < lastIndex) {
							step = encoded.charAt(currentIndex);
							break;
						}
						strings = decodedStrings;
						preReleaseTags = new String[] { strings[1], strings[2] };
						break outer;
					default:
						decodedStrings[index++] = decoded;
						if ((currentIndex += step) < lastIndex) {
							step = encoded.charAt(currentIndex);
							continue outer;
						}
						encoded = "";
						lastIndex = "".length();
						step = '\u0002';
						currentIndex = -1;
						break;
				}
				xorVal = 6;
				currentIndex++;
				encodedPart = encoded.substring(currentIndex, currentIndex + step);
				invert = 0;
			}
		}
	}
	
	public Version(String source) {
		this.source = source;
		int i = 0;
		boolean isFirst = true;
		boolean version0 = false;
		
		while (i < source.length()) {
			if (!isFirst) {
				if (source.charAt(i) != '.') break;
				i++;
			}
			
			IntParseResult result = IntParser.parseIntAt(source, i);
			if (result.isError()) break;
			
			i = result.getEnd();
			int value = result.getValue();
			
			if (isFirst && value == 1) version0 = true;
			else segments.add(value);
			isFirst = false;
		}
		
		String stringVal = "";
		int preNumberVal = -1;
		int buildNumberVal = -1;
		
		if (version0) {
			if (i < source.length() && source.charAt(i) == '_') {
				IntParseResult result = IntParser.parseIntAt(source, i + 1);
				i = result.getEnd();
				if (!result.isError()) segments.add(result.getValue());
			}
			
			if (i < source.length() && (source.charAt(i) == '-' || source.charAt(i) == ' ')) {
				i++;
			}
			
			for (String tag : preReleaseTags) {
				int len = tag.length();
				if (source.regionMatches(true, i, tag, 0, len)) {
					stringVal = tag;
					IntParseResult result = IntParser.parseIntAt(source, i + len);
					if (!result.isError()) buildNumberVal = result.getValue();
					break;
				}
			}
		} else {
			if (i < source.length() && source.charAt(i) == '-') {
				i++;
				int start = i;
				
				while (i < source.length() && isAlphanumeric(source.charAt(i))) {
					i++;
				}
				
				if (start != i) {
					stringVal = source.substring(start, i);
					if (stringVal.matches(strings[3])) {
						preNumberVal = Integer.parseInt(stringVal);
					}
				}
			}
			
			if (i + 1 < source.length() && source.charAt(i) == '+') {
				i++;
				IntParseResult result = IntParser.parseIntAt(source, i);
				if (!result.isError()) buildNumberVal = result.getValue();
			}
		}
		
		this.suffix = stringVal;
		this.preNumber = preNumberVal;
		this.buildNumber = buildNumberVal;
	}
	
	public static Version current() {
		if (instance == null) instance = new Version(System.getProperty(strings[0]));
		return instance;
	}
	
	private static boolean isAlphanumeric(char c) {
		return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9';
	}
	
	public int compareTo(Version other) {
		int max = Math.max(segments.size(), other.segments.size());
		
		for (int i = 0; i < max; i++) {
			int left = i < segments.size() ? segments.get(i) : 0;
			int right = i < other.segments.size() ? other.segments.get(i) : 0;
			if (left < right) return -1;
			if (left > right) return 1;
		}
		
		if (preNumber != other.preNumber) {
			return preNumber < other.preNumber ? -1 : 1;
		}
		
		int cmp = suffix.compareTo(other.suffix);
		if (cmp != 0) return cmp;
		
		return Integer.compare(buildNumber, other.buildNumber);
	}
	
	public boolean equals(Object obj) {
		return obj instanceof Version && compareTo((Version)obj) == 0;
	}
	
	public int getBuildNumber() {
		return buildNumber;
	}
	
	public int getMajor() {
		return !segments.isEmpty() ? segments.get(0) : 0;
	}
	
	public int getSegment(int index) {
		return segments.size() > index ? segments.get(index) : 0;
	}
	
	public String getSource() {
		return source;
	}
	
	public int hashCode() {
		return HashUtil.combineHash(buildNumber, segments, suffix);
	}
	
	private static char[] toChars(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x68;
		}
		return chars;
	}
	
	// XORs each char with the key and a mask chosen by its position
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0: mask = 104; break;
				case 1: mask = 45; break;
				case 2: mask = 37; break;
				case 3: mask = 120; break;
				case 4: mask = 9; break;
				case 5: mask = 84; break;
				default: mask = 104; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
