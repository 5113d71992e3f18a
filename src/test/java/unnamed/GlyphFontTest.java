/*
 * Checks the glyph font sheet and how it is used. ImageRenderer2.render fills a sheet 32 cells
 * wide of W by H pixels, with one band of eight cell rows per colour, and at reads one pixel of a
 * code's cell in a given band. Two further tests paint a ConsoleView whose host is a proxy that
 * answers every call with null, and check which character cells carry marks. The last test checks
 * that enclosing the caret line in a SizedTextPanel keeps each character's style.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/** The structure diagram glyph font is drawn cell by cell, one band of rows per colour. */
class GlyphFontTest {

	/**
	 * Cells are W by H pixels. The sheet is 32 cells across and 24 rows down, which is three bands
	 * of eight rows.
	 */
	static final int W = 16, H = 32;
	final BufferedImage font = new BufferedImage(32 * W, 24 * H, BufferedImage.TYPE_INT_ARGB);

	Color at(int code, int layer, int x, int y) {
		// code & 31 picks the column, and code >> 5 picks the row within the band, which starts 8
		// * layer rows down. For example, 0xa7 = 167 is column 7, row 5, so in layer 1 its cell
		// starts at x = 7 * 16 = 112 and y = (5 + 8) * 32 = 416.
		return new Color(font.getRGB((code & 31) * W + x, ((code >> 5) + 8 * layer) * H + y), true);
	}

	@Test
	void barAndCornerGlyphsAreDrawnInEachColour() {
		// Two colours fill layers 0 and 1, which is why a pixel of the same glyph can be checked
		// in blue at 279.
		ImageRenderer2.render(font, W, H, 1.0, 6, List.of(Color.RED, Color.BLUE));

		Color bar = at(0xa7, 0, 6, H / 2);
		// A pixel counts as drawn when its alpha is above 200, and as blank when its alpha is
		// exactly 0.
		assertTrue(bar.getAlpha() > 200);
		assertEquals(Color.RED.getRGB() & 0xffffff, bar.getRGB() & 0xffffff);
		// At the same row, x = 0 is transparent, so the bar is expected not to span the cell's
		// full width.
		assertEquals(0, at(0xa7, 0, 0, H / 2).getAlpha());
		assertEquals(Color.BLUE.getRGB() & 0xffffff, at(0xa7, 1, 7, 2).getRGB() & 0xffffff);

		assertEquals(0, at(0xab, 0, 6, 4).getAlpha());
		assertTrue(at(0xab, 0, 6, H - 4).getAlpha() > 200);
		assertTrue(at(0xab, 0, W - 3, 15).getAlpha() > 200);
		// An ordinary letter's cell stays empty.
		assertEquals(0, at('A', 0, 6, H / 2).getAlpha());
	}

	@Test
	void exitLinesCrossTheCellsTheyPass() {
		ImageRenderer2.render(font, W, H, 1.0, 6, List.of(Color.RED));

		assertTrue(at(0xc4, 0, 6, 4).getAlpha() > 200);
		assertTrue(at(0xc4, 0, 1, 15).getAlpha() > 200);
		assertEquals(0, at(0xb9, 0, 6, 4).getAlpha());
		assertTrue(at(0xb9, 0, 1, 15).getAlpha() > 200);
		assertEquals(0, at(0xc0, 0, 6, H - 4).getAlpha());
		assertEquals(0, at(0xf7, 0, 1, 15).getAlpha());
		assertTrue(at(0xf7, 0, W - 3, 15).getAlpha() > 200);
		assertEquals(0, at(0xd2, 0, W / 2, 15).getAlpha());
	}

	@Test
	void consoleMarksAreDrawnFromTheGlyphFontInTheirCells() {
		// If the console called a host method with a primitive result during these steps, the null
		// answer would throw.
		EditorView2 host = (EditorView2) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { EditorView2.class }, (proxy, method, args) -> null);
		ConsoleView console = new ConsoleView(host, false, "t") {
			@Override
			public int getContentOffset(int row) {
				return 3;
			}
		};
		char[] line = "\u00cf\u00bc\u00a7".toCharArray();
		char[] styles = new char[line.length];
		// All three characters carry the PREFIX style.
		Arrays.fill(styles, 0, 3, (char) ConsoleView.PREFIX);
		console.writeChars(line, styles, line.length, 0, 0, 2, null);
		console.setSize(100, 40);
		BufferedImage shown = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = shown.createGraphics();
		console.paint(g);
		g.dispose();

		// Character cells are taken as the width of 'm'. The loop scans the first three cells and
		// records the index of each cell that has any non-white pixel.
		int w = console.getFontMetrics(console.getFont()).charWidth('m');
		int h = console.getFontMetrics(console.getFont()).getHeight();
		List<Integer> marked = new ArrayList<>();
		for (int x = 0; x < 3 * w; x++) {
			for (int y = 0; y < h; y++) {
				if (shown.getRGB(x, y) != Color.WHITE.getRGB() && !marked.contains(x / w)) {
					marked.add(x / w);
				}
			}
		}
		// Cell 0 stays blank, and cells 1 and 2 are marked.
		assertEquals(List.of(1, 2), marked);
		// The third cell's mark must reach both the top row 0 and the bottom row h - 1.
		assertTrue(IntStream.of(0, h - 1).allMatch(
				y -> IntStream.range(2 * w, 3 * w).anyMatch(x -> shown.getRGB(x, y) != Color.WHITE.getRGB())));
	}

	@Test
	void enclosingTheCaretLineKeepsTheColoursAndGlyphsOfAllText() {
		EditorView2 host = (EditorView2) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { EditorView2.class }, (proxy, method, args) -> null);
		SplitLayout view = new SizedTextPanel(null, host, false, false, null);
		char[] text = "ab\ncd\nef".toCharArray();
		// There is one attribute per character, and 9 is given to the two newlines.
		view.process(text, new char[] { 1, 1, 9, 2, 2, 9, 3, 3 }, text.length, null, false, false);
		view.move(CaretMove.DOWN);
		// The caret is now on "cd". The expected attributes show the inserted parentheses get 0
		// while every other character keeps its own value.
		view.enclose("(", ")", false, EditAction.ENCLOSE_PAREN);
		assertEquals("ab\n(cd)\nef", new String(view.getText(), 0, view.getTextLength()));
		assertArrayEquals(new char[] { 1, 1, 9, 0, 2, 2, 0, 9, 3, 3 }, Arrays.copyOf(view.getAttributes(), view.getTextLength()));
	}
}
