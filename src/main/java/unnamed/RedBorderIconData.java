package unnamed;

import java.awt.Paint;

import solsavo.Colors;
import solsavo.GIconData;

class RedBorderIconData implements GIconData {
	
	private static final String[] strings;
	
	// decodes the packed string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0005';
		int offset = -1;
		while (true) {
			offset++;
			decoded[count++] = decode(103,
					toChars(packed.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		strings = decoded;
	}
	
	final ExportDialog host;
	
	RedBorderIconData(ExportDialog host) {
		this.host = host;
	}
	
	@Override
	public Paint getBackgroundPaint(int fill, int state, int inhibit) {
		return null;
	}
	
	@Override
	public Paint getBorderPaint(int fill, int state, int inhibit) {
		return ColorScheme.getInstance().colorFor(Colors.HL_RED);
	}
	
	@Override
	public String getKey() {
		return strings[1];
	}
	
	@Override
	public Paint getOutlinedBorderPaint(int fill, int state, int inhibit) {
		return null;
	}
	
	@Override
	public String getText() {
		return strings[0];
	}
	
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x7c;
		}
		return chars;
	}
	
	private static String decode(int key, char[] chars) {
		int length = chars.length;
		int index = 0;
		while (length > index) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 20;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 60;
					break;
				case 4:
					mask = 56;
					break;
				case 5:
					mask = 94;
					break;
				default:
					mask = 124;
			}
			chars[index] = (char) (chars[index] ^ key ^ mask);
			index++;
		}
		return (new String(chars)).intern();
	}
	
}
