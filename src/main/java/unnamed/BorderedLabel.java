package unnamed;

import javax.swing.JLabel;
import javax.swing.border.Border;

import solsavo.viewer.OnOffBorder;

class BorderedLabel extends JLabel {
	final ActionHost host;
	final OnOffBorder onOffBorder;
	final TextPopup popup;
	
	BorderedLabel(TextPopup popup, String text, ActionHost host, OnOffBorder border)
	{
		super(text);
		this.popup = popup;
		this.host = host;
		this.onOffBorder = border;
	}
	
	@Override public Border getBorder() {
		final Border b = super.getBorder();
		if (b == null) {
			return null;
		}
		onOffBorder.setBorder(b);
		return onOffBorder;
	}
	
	@Override
	public String getText() {
		final String s = super.getText();
		final int len = s.length();
		final String[] t = textPatterns;
		if (len >= t[4].length() && 
		s.substring(0, t[2].length()).equalsIgnoreCase(t[2]) ) {
			return s;
		}
		if (s.matches(t[0])) {
			return s;
		}
		if (s.matches(t[3])) {
			return s + " ";
		}
		if (s.matches(t[1])) {
			return " " + s;
		}
		return " " + s + " ";
	}
	
	@Override public boolean isOpaque() {
		return !popup.frame.isTransparent() || popup.frame.isOpaque();
	}
	
	private static final String[] textPatterns;
	static {
		final String[] t = new String[5];
		int i = 0;
		// Two packed blocks; each segment after the first is preceded by its length
		String packed = "";
		int max = packed.length();
		char chunk = '\u0006';
		int pos = -1;
		int mode = 117;
		boolean secondBlock = false;
		while (true) {
			pos++;
			final String part = packed.substring(pos, pos + chunk);
			t[i++] = decodeString(mode, toKeyChars(part));
			if ((pos += chunk) < max) {
				chunk = packed.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			packed = "";
			max = packed.length();
			chunk = '\u0004';
			pos = -1;
			mode = 32;
		}
		textPatterns = t;
	}
	
	private static char[] toKeyChars(String encoded) {
		final char[] chars = encoded.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x6b;
		}
		return chars;
	}
	
	private static String decodeString(int key, char[] chars) {
		for (int i = 0, len = chars.length; i < len; ++ i) {
			int xor;
			switch (i % 7) {
				case 0: xor = 85; break;
				case 1: xor = 34; break;
				case 2: xor = 47; break;
				case 3: xor = 45; break;
				case 4: xor = 3; break;
				case 5: xor = 108; break;
				default: xor = 107;
			}
			chars[i] ^= key ^ xor;
		}
		return new String(chars).intern();
	}
}
