/*
 * Measures one font name in four styles for a FontSpec and caches per-character widths, computing
 * most of them lazily on the first charWidth call. The constructor builds each style's font, and
 * loadMetrics records ascent, descent and height, takes a clamped lowercase-t width from the plain
 * font, and measures the first 128 codes. The maxima across styles then set the line height.
 * computeGlyph replaces a missing or zero-width glyph with avgWidth or with a sum of
 * fallback-character widths, choosing by the missingGlyphs flag that the latest loadMetrics call
 * set.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsConfiguration;
import java.util.Arrays;

class FontMetricsCache extends CacheEntry
{
	final Font[] fonts = new Font[4];
	private final FontScaler scaler;

	/**
	 * Indexed [style][char]: bit 1 of the style is bold and bit 0 italic, so 0 is plain, 1 italic,
	 * 2 bold and 3 bold italic.
	 */
	final int[][] widths = new int[4][0x10000];
	final CharKind[][] kinds = new CharKind[4][0x10000];

	private final FontMetrics[] metrics = new FontMetrics[4];
	final int[] ascents = new int[4];
	final int[] descents = new int[4];
	private final int[] heights = new int[4];

	int lineHeight;
	final int scaledLineHeight;

	int maxAscent;
	int avgWidth; // of lowercase t's.
	int scaledAvgWidth;

	private boolean missingGlyphs;

	// ************************************************************************
	// constructor
	// ************************************************************************

	FontMetricsCache(FontSpec spec)
	{
		// UNINITIALIZED is the sentinel that makes charWidth call computeGlyph, so every slot must
		// hold it before any measuring.
		CharKind[][] categories = kinds;
		for (CharKind[] category : categories)
			Arrays.fill(category, CharKind.UNINITIALIZED);

		GraphicsConfiguration gc = spec.graphicsConfig();
		scaler = new FontScaler(gc);

		int size = spec.depth();

		for (int index = 0; index < 4; index++)
		{
			fonts[index] = new Font(spec.name(), ((index & 2) != 0 ? Font.BOLD : 0)
					| ((index & 1) != 0 ? Font.ITALIC : 0), size);
			loadMetrics(index, gc);
		}

		lineHeight = heights[0]; // plain
		maxAscent = ascents[0]; // plain
		int maxDescent = descents[0]; // plain

		for (int index = 1; index < 4; index++)
		{
			if (heights[index] > lineHeight)
				lineHeight = heights[index];
			if (ascents[index] > maxAscent)
				maxAscent = ascents[index];
			if (descents[index] > maxDescent)
				maxDescent = descents[index];
		}

		// Styles can differ, so the line must fit the tallest ascent plus the deepest descent:
		// heights of 14 with ascent 12 and descent 4 give 16.
		if (lineHeight < maxAscent + maxDescent)
			lineHeight = maxAscent + maxDescent;
		if (lineHeight < 1)
			lineHeight = 1;
		scaledLineHeight = (int) (lineHeight * scaler.getScaleY());
	}

	/** The width of a character in one of the fonts (plain, italic, bold, bold italic), measured on first use. */
	int charWidth(int fontIndex, char c)
	{
		if (kinds[fontIndex][c] == CharKind.UNINITIALIZED)
			computeGlyph(fontIndex, c);
		return widths[fontIndex][c];
	}

	private void computeGlyph(int fontIndex, int charCode)
	{
		// Marked TEXT before measuring so charWidth never repeats the lookup; NOT_IN_FONT
		// overrides it below.
		kinds[fontIndex][charCode] = CharKind.TEXT;
		boolean available = fonts[fontIndex].canDisplay(charCode);
		if (available)
			widths[fontIndex][charCode] = (int) (metrics[fontIndex].charWidth(charCode) + 0.9999);
		if (!available || widths[fontIndex][charCode] == 0)
		{
			if (missingGlyphs)
			{
				if (widths[fontIndex][charCode] == 0)
					widths[fontIndex][charCode] = avgWidth;
			}
			else
			{
				kinds[fontIndex][charCode] = CharKind.NOT_IN_FONT;
				// The width becomes the sum of six fallback characters' stored widths for this
				// style, so those widths must already be set.
				widths[fontIndex][charCode] = widths[fontIndex][CharClassifier.fallbackChars[fontIndex][0]];
				for (int part = 1; part < 6; part++)
					widths[fontIndex][charCode] += widths[fontIndex][CharClassifier.fallbackChars[fontIndex][part]];
			}
		}
	}

	private void loadMetrics(int fontIndex, GraphicsConfiguration gc)
	{
		FontMetrics fm = ComponentUtil.getFontMetrics(gc, fonts[fontIndex]);
		metrics[fontIndex] = fm;

		ascents[fontIndex] = fm.getMaxAscent();
		descents[fontIndex] = fm.getMaxDescent();
		heights[fontIndex] = fm.getHeight();

		if (heights[fontIndex] == 0)
		{
			// A zero height would collapse the line height and the t-width clamp, so an ascent and
			// height of 5 are used instead.
			ascents[fontIndex] = 5;
			heights[fontIndex] = 5;
			descents[fontIndex] = 0;
		}

		// Only the plain font sets avgWidth, and it is loaded first, so computeGlyph can use the
		// value for every style. For example, with height 16 a t-width of 13 is clamped to 12 and
		// a t-width of 6 is raised to 7.
		if (fontIndex == 0)
		{

			// measure the width of a lowercase t

			avgWidth = fm.charWidth('t');

			// clamp the width to between two fifths and three quarters of the
			// height; otherwise, use the width at its true value

			if (heights[fontIndex] * 3 < avgWidth * 4)
				avgWidth = heights[fontIndex] * 3 / 4;
			else if (heights[fontIndex] * 2 > avgWidth * 5)
				avgWidth = (heights[fontIndex] * 2 + 4) / 5;

			if (avgWidth < 1)
				avgWidth = 1;
			scaledAvgWidth = (int) (avgWidth * scaler.getScaleX());
		}

		// check whether all sample characters (and the space) have glyphs

		missingGlyphs = false;

		// Sixteen sample characters plus the space; the first one that cannot be displayed or
		// measures zero sets missingGlyphs and stops the scan.
		for (int i = 0; i < 17; i++)

		{
			char c = (i == 16) ? ' ' : CharClassifier.sampleChars[i];
			if (!fonts[fontIndex].canDisplay(c))
			{
				missingGlyphs = true;
				break;
			}
			if ((int) (fm.charWidth(c) + 0.9999) == 0)
			{
				missingGlyphs = true;
				break;
			}
			widths[fontIndex][c] = (int) (metrics[fontIndex].charWidth(c) + 0.9999);
		}

		// compute the widths of the ASCII characters

		for (int i = 0; i < 128; i++)
			computeGlyph(fontIndex, i);
		// A zero-width space takes the width of 'i', then avgWidth. Otherwise, when 'W' (87) and
		// 'i' (105) are equally wide, the space is given that width too.
		if (widths[fontIndex][' '] == 0)
		{
			widths[fontIndex][32] = fm.charWidth('i');
			if (widths[fontIndex][' '] == 0)
				widths[fontIndex][' '] = avgWidth;
		}
		else if (widths[fontIndex][87] == widths[fontIndex][105] && widths[fontIndex][' '] != widths[fontIndex][105])
			widths[fontIndex][' '] = widths[fontIndex][105];
		// Tab gets kind TAB and width 0 rather than a measured text width.
		kinds[fontIndex]['\t'] = CharKind.TAB;
		widths[fontIndex]['\t'] = 0;
	}
}
