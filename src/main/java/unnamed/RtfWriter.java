package unnamed;

import java.awt.Color;
import java.awt.Font;

public final class RtfWriter
{
    private static final int INDEX_ZERO = 0;
    private static final int INDEX_ONE = 1;
    private static final int INDEX_TWO = 2;
    private static final int INDEX_LAST_COLOR = 19;

    /**
     * Holds fixed text fragments, filled once by the static initializer; buildRtf and
     * appendColorTable use them by fixed index.
     */
    private static final String[] strings;

	static
	{
		String[] values = new String[22];
		int count = 0;

		String src = "";
		int length = src.length();

		int pos = -1;
		char k = 2;

		// The first source is decoded with key 55, the second with key 35.
		block0: while (true) {
			int key = 55;
			pos++;
			String value = src.substring(pos, pos + k);

			int index = -1;

			while (true) {
				String decoded = decodeString(key, toCharArray(value));
				switch (index) {
					case 0:
						values[count++] = decoded;
						pos += k;
						if (pos < length) {
							k = src.charAt(pos);
							break;
						}
						strings = values;
						break block0;
					default:
						values[count++] = decoded;
						pos += k;
						if (pos < length) {
							k = src.charAt(pos);
							continue block0;
						}
						src = "";
						length = src.length();
						k = 5;
						pos = -1;
						break;
				}
				key = 35;
				pos++;
				value = src.substring(pos, pos + k);
				index = 0;
			}
		}
	}

	private RtfWriter()
	{
	}

	public static StringBuilder buildRtf(
		final char[] text,
		final char[] styleRuns,
		final int length,
		final String fontName,
		final int pointSize,
		final boolean isColored,
		final boolean supportPaging,
		final CharClassifier classifier
	)
	{
		StringBuilder sb = new StringBuilder();

		sb.append(strings[16]);
		sb.append(strings[17]);
		// The name written is the one java.awt.Font resolves, which need not equal fontName.
		sb.append(new Font(fontName, 0, 1).getFontName());
		sb.append(strings[4]);

		// Maps each of the 20 color slots to its index in the emitted color table, or to -1 when
		// no char uses that slot's color.
		int[] k = appendColorTable(sb, text, styleRuns, length, isColored, classifier);
		sb.append(strings[7]);
		sb.append(strings[10]);
		// The point size is written doubled.
		sb.append(pointSize * 2);

		// The -1 starting values force the first non-newline char to emit its font and color.
		int currentColorId = -1;
		int currentFontId = -1;
		boolean bold = false;
		boolean italic = false;
		// Records the kind of the last control emitted, 1 or 2, which decides which next plain
		// chars need a separating space; 0 means text or an escape came last and no space is
		// needed.
		byte buffered = 0;

		for (int i = 0; i < length; i++) {
			char ch = text[i];
			if (ch != '\n') {
				char styleFlags = styleRuns[i];

				boolean hidden = (styleFlags & 512) != 0;
				int fontId = hidden ? INDEX_TWO : INDEX_ONE;
				// Hidden chars, marked by bit 0x200, use font 2 and color slot 19; all other chars
				// use font 1 and the slot in the low five bits.
				int colorId = k[hidden ? INDEX_LAST_COLOR : (styleFlags & '\u001f')];
				boolean boldStyle;
				boolean italicStyle;

				if (!hidden) {
					// The classifier's flags for the slot give bold in bit 2 and italic in bit 1.
					int flags = classifier.flagsFor(styleFlags & 31);
					boldStyle = (flags & 2) != 0;
					italicStyle = (flags & 1) != 0;
				}
				else {
					boldStyle = false;
					italicStyle = false;
				}

				if (fontId != currentFontId) {
					currentFontId = fontId;
					sb.append(strings[5]);
					sb.append(fontId);
					buffered = 2;
				}

				if (boldStyle != bold) {
					bold = boldStyle;
					if (boldStyle) {
						sb.append(strings[15]);
						buffered = 1;
					}
					else {
						sb.append(strings[11]);
						buffered = 2;
					}
				}

				if (italicStyle != italic) {
					italic = italicStyle;
					if (italicStyle) {
						sb.append(strings[14]);
						buffered = 1;
					}
					else {
						sb.append(strings[13]);
						buffered = 2;
					}
				}

				if (colorId != currentColorId) {
					currentColorId = colorId;
					sb.append(strings[12]);
					sb.append(colorId);
					buffered = 2;
				}

				if (ch == '\f' && supportPaging) {
					sb.append(strings[19]);
					buffered = 1;
				}
				else if (ch <= 127 && !hidden) {
					if (ch == '\t') {
						sb.append(strings[21]);
						buffered = 1;
					}
					else if (ch >= ' ' && ch != '\\' && ch != '{' && ch != '}') {
						// A separator space is added before a literal space after any control;
						// after a kind-1 control it also comes before '-' or a class-9 char, and
						// after a kind-2 control before a char that CharClass.isInClass accepts.
						if (buffered != 0
							&& (
								ch == ' '
									|| buffered == 1 && (ch == '-' || CharClass.isInClass(ch, 9))
									|| buffered == 2 && CharClass.isInClass(ch))
							) {
							sb.append(' ');
						}

						sb.append(ch);
						buffered = (byte)0;
					}
					else {
						// Chars below space and the three chars backslash, { and } go out as a
						// fragment plus two lowercase hex digits; for example, '{' (0x7B) gives 7
						// then b.
						sb.append(strings[8]);
						sb.append((char)(48 + (ch & 240) / 16));

						int hexDigit = ch & 15;
						sb.append((char)(hexDigit <= 9 ? 48 + hexDigit : 97 + hexDigit - 10));

						buffered = (byte)0;
					}
				}
				else {
					sb.append(strings[2]);
					sb.append(ch < 32768 ? (int)ch : ch - 65536);
					sb.append("");

					buffered = (byte)0;
				}
			}
			else {
				// A newline first switches back from font 2 to font 1, so the next hidden char
				// emits font 2 again.
				if (currentFontId == 2) {
					currentFontId = INDEX_ONE;
					sb.append(strings[6]);
				}

				sb.append(strings[20]);
				buffered = (byte)INDEX_ONE;
			}
		}

		sb.append(strings[0]);
		return sb;
	}

	private static int[] appendColorTable(
		final StringBuilder sb,
		final char[] text,
		final char[] styleRuns,
		final int length,
		final boolean isColored,
		final CharClassifier classifier
	)
	{
		// mk collects the distinct colors in first-seen order, so slots with equal colors share
		// one index in k.
		int[] k = new int[20];
		Color[] mk = new Color[k.length];
		int used = 0;

		// Uncolored output has a single black entry, and every slot keeps index 0.
		if (!isColored) {
			used = 1;
			mk[0] = Color.BLACK;
		}
		else {
			for (int i = 0; i < k.length; i++) {
				Color color = (i == INDEX_LAST_COLOR) ? classifier.defaultColor() : classifier.colorAt(i);

				int colorId = -1;

				for (int j = 0; j < used; j++) {
					if (mk[j].equals(color)) {
						colorId = j;
						break;
					}
				}

				if (colorId >= 0) {
					k[i] = colorId;
				}
				else {
					k[i] = used;
					mk[used++] = color;
				}
			}
		}

		// Marks the distinct colors that some non-newline char actually uses, counting hidden
		// chars under slot 19.
		boolean[] arr = new boolean[used];
		if (!isColored) {
			arr[0] = true;
		}
		else {
			for (int i = 0; i < length; i++) {
				if (text[i] != '\n') {
					if ((styleRuns[i] & 512) != 0) {
						arr[k[INDEX_LAST_COLOR]] = true;
					}
					else {
						arr[k[styleRuns[i] & '\u001f']] = true;
					}
				}
			}
		}

		int[] map = new int[used];

		int cnt = 0;

		for (int i = 0; i < arr.length; i++) {
			// Renumbers the used colors densely in order; for example, flags true, false, true
			// give 0, -1, 1.
			map[i] = arr[i] ? cnt++ : -1;
		}

		for (int i = 0; i < k.length; i++) {
			k[i] = map[k[i]];
		}

		sb.append(strings[3]);

		// Only used colors are written, in the same order as the renumbering, so the indexes in k
		// match table positions.
		for (int i = 0; i < used; i++) {
			if (arr[i]) {
				sb.append(strings[9]);
				sb.append(mk[i].getRed());
				sb.append(strings[18]);

				sb.append(mk[i].getGreen());
				sb.append(strings[1]);

				sb.append(mk[i].getBlue());
				sb.append("");
			}
		}

		sb.append("");

		return k;
	}

	private static char[] toCharArray(String str)
	{
		char[] buf = str.toCharArray();

		if (buf.length < 2) {
			buf[0] = (char)(buf[0] ^ 0x71);
		}

		return buf;
	}

	private static String decodeString(int key, char[] buf)
	{
		for (int i = 0, n = buf.length; i < n; i++) {
			char k = 0;

			switch (i % 7) {
				case 0:
					k = 89;
					break;

				case 1:
					k = 95;
					break;

				case 2:
					k = 101;
					break;

				case 3:
					k = 111;
					break;

				case 4:
					k = 45;
					break;

				case 5:
					k = 14;
					break;

				default:
					k = 113;
					break;
			}
			buf[i] = (char)(buf[i] ^ (key ^ k));
		}

		return new String(buf).intern();
	}
}
