package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import solsavo.Colors;

/**
 * A view of source text laid out in lines, in the settings' font and the
 * colour scheme's colours, one colour per attribute of a character; the
 * cells of the structure diagram are drawn from its glyph font. The
 * caret line moves with the arrow keys ({@link ViewUpAction} and
 * {@link ViewDownAction}) and Home ({@link ViewResetAction}).
 */
@SuppressWarnings("serial")
public abstract class SplitLayout extends JComponent implements SettingsPanel.StatusView {

	/** When the last Up move was made; repeats that come too fast are dropped on a Mac. */
	static long lastUpMillis;

	/**
	 * Shared by all views and never decreased; counts views made, not views alive.
	 */
	private static int viewCount;
	/**
	 * Shared by all views: the time of whichever view laid out last.
	 */
	private static long lastLayoutNanos;

	final CharsetDefaults settings;
	final EditorView2 host;
	final boolean vertical;
	final boolean autoIndent;
	private final String fontName;

	private char[] text = new char[0];
	private char[] attributes = new char[0];
	private int length;
	private int[] marks;
	private final List<int[]> lines = new ArrayList<>();
	private int caretLine;
	private ControlKind state = ControlKind.NONE;
	private GraphicsConfiguration configuration;
	private boolean selectionShown = true;
	private EditAction lastEdit;
	private FontMetricsCache fontCache;
	private GraphicsConfiguration fontCacheConfiguration;
	/** The glyphs of the structure diagram, in cells of the font's size. */
	private ImageCache glyphs;

	protected SplitLayout(CharsetDefaults settings, EditorView2 host, boolean vertical, boolean autoIndent, String fontName) {
		this.settings = settings;
		this.host = host;
		this.vertical = vertical;
		this.autoIndent = autoIndent;
		this.fontName = fontName;
		viewCount++;
		setFocusable(true);
		setOpaque(true);
		// WHEN_FOCUSED: the keys work only while this view has focus.
		InputMap im = getInputMap(WHEN_FOCUSED);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "up");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "down");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), "reset");
		getActionMap().put("up", new ViewUpAction(this));
		getActionMap().put("down", new ViewDownAction(this));
		getActionMap().put("reset", new ViewResetAction(this));
	}

	/** How many views were made and how long the last layout took, for the system information. */
	public static String getLayoutSummary() {
		return viewCount + " views, last layout " + (lastLayoutNanos / 1000) + " us";
	}

	public void setGraphicsConfiguration(GraphicsConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * Takes new text to show.
	 * @param text the characters
	 * @param attributes one attribute (a colour index) per character
	 * @param length how many characters are used
	 * @param marks token boundaries, or null
	 * @param keepCaret leaves the caret line where it is
	 * @param scrollToCaret shows the caret line
	 */
	public void process(char[] text, char[] attributes, int length, int[] marks, boolean keepCaret, boolean scrollToCaret) {
		this.text = text;
		this.attributes = attributes;
		// Clamped so a length above the array never indexes past it; the attribute array may still
		// be shorter, which the readers check.
		this.length = Math.min(length, text.length);
		this.marks = marks;
		if (!keepCaret) caretLine = 0;
		relayout();
		// After relayout, which clamps the caret line to the new line count.
		if (scrollToCaret) scrollRectToVisible(lineBounds(caretLine));
	}

	/** The characters shown (the first {@link #getTextLength()} are used). */
	public char[] getText() {
		// The array itself, not a copy.
		return text;
	}

	/** The attribute (colour index) of each character shown. */
	public char[] getAttributes() {
		return attributes;
	}

	public int getTextLength() {
		return length;
	}

	/** Splits the text into lines again and asks for a new layout of the component. */
	public void relayout() {
		// Measures only the splitting into lines, not the revalidate.
		long start = System.nanoTime();
		lines.clear();
		int lineStart = 0;
		// Each line is [start, end) without its '\n': "a\nb" gives [0,1] and [2,3].
		for (int i = 0; i < length; i++) {
			if (text[i] == '\n') {
				lines.add(new int[] {lineStart, i});
				lineStart = i + 1;
			}
		}
		// A text ending in '\n' gets no empty last line, but an empty text gets one empty line
		// [0,0].
		if (lineStart < length || lines.isEmpty()) lines.add(new int[] {lineStart, length});
		// lines is never empty here, so the caret line stays at 0 or above.
		caretLine = Math.min(caretLine, lines.size() - 1);
		lastLayoutNanos = System.nanoTime() - start;
		revalidate();
	}

	/**
	 * Neither lays out nor repaints.
	 */
	public void reset() {
		caretLine = 0;
		state = ControlKind.NONE;
	}

	public void revalidateView() {
		revalidate();
	}

	public void repaintView() {
		repaint();
	}

	/** As the status view of a settings window ({@link SettingsPanel.StatusView}): lays the text out again. */
	@Override
	public void updateState() {
		relayout();
	}

	@Override
	public void refreshView() {
		repaintView();
	}

	@Override
	public void clearResults() {
		// As a status view, clearing the results resets the caret line and control state.
		reset();
	}

	@Override
	public void resetState() {
		// Resetting the state as a status view only asks for a new layout.
		revalidateView();
	}

	/** Moves the caret line up, down or back to the first line. */
	public void move(CaretMove move) {
		int old = caretLine;
		// Any move other than UP or DOWN, including null, goes to the first line.
		if (move == CaretMove.UP) caretLine = Math.max(0, caretLine - 1);
		else if (move == CaretMove.DOWN) caretLine = Math.min(lines.size() - 1, caretLine + 1);
		else caretLine = 0;
		// The host hears of every move, even one that leaves the caret where it was.
		host.setController(move);
		selectionShown = true;
		if (old != caretLine) {
			scrollRectToVisible(lineBounds(caretLine));
			repaint();
		}
	}

	/** Hides the caret line mark until the caret moves again. */
	public void clearSelection() {
		selectionShown = false;
		repaint();
	}

	/** Writes the laid-out text again from the buffer and shows it. */
	public void flush() {
		relayout();
		repaint();
	}

	/** Moves the caret to the line of the bracket that matches the first bracket of the caret line. */
	public void jump() {
		// lines stays empty until the first relayout.
		if (lines.isEmpty()) return;
		int[] line = lines.get(caretLine);
		int depth = 0;
		int start = -1;
		// Only the first brace of the caret line counts, opening or closing.
		for (int i = line[0]; i < line[1]; i++) {
			if (text[i] == '{' || text[i] == '}') {
				start = i;
				break;
			}
		}
		if (start < 0) return;
		// Scans forward from '{' or back from '}'; depth counts braces still open in that
		// direction, so "{a{b}c}" from 0 runs 1, 2, 1, 0 and matches at 6. An unmatched brace
		// leaves the caret unchanged.
		int step = text[start] == '{' ? 1 : -1;
		for (int i = start; i >= 0 && i < length; i += step) {
			if (text[i] == '{') depth += step;
			else if (text[i] == '}') depth -= step;
			if (depth == 0) {
				caretLine = lineOf(i);
				selectionShown = true;
				scrollRectToVisible(lineBounds(caretLine));
				repaint();
				return;
			}
		}
	}

	private int lineOf(int offset) {
		for (int n = 0; n < lines.size(); n++)
			if (offset <= lines.get(n)[1]) return n;
		return lines.size() - 1;
	}

	/**
	 * Encloses the caret line in the given texts: on lines of their own when
	 * multiLine is set, else at its start and end. The edit is remembered as
	 * the last one made.
	 */
	public void enclose(String before, String after, boolean multiLine, EditAction action) {
		if (lines.isEmpty()) return;
		int[] line = lines.get(caretLine);
		String head = multiLine ? before + "\n" : before;
		String tail = multiLine ? "\n" + after : after;
		StringBuilder sb = new StringBuilder(length + head.length() + tail.length());
		// New text: up to the line, head, the line, tail, the rest.
		sb.append(text, 0, line[0]).append(head).append(text, line[0], line[1] - line[0]).append(tail)
				.append(text, line[1], length - line[1]);
		char[] newAttributes = new char[sb.length()];
		// Attributes shift with the text and inserted characters keep attribute 0 (foreground):
		// for line [4,9] with two-character head and tail, 4..8 move to 6..10 and 9 onward to 13.
		System.arraycopy(attributes, 0, newAttributes, 0, Math.min(line[0], attributes.length));
		System.arraycopy(attributes, Math.min(line[0], attributes.length), newAttributes, line[0] + head.length(),
				Math.max(0, Math.min(line[1], attributes.length) - line[0]));
		System.arraycopy(attributes, Math.min(line[1], attributes.length), newAttributes, line[1] + head.length() + tail.length(),
				Math.max(0, Math.min(length, attributes.length) - line[1]));
		// Set before process, so the laid-out text already counts this as the last edit.
		lastEdit = action;
		process(sb.toString().toCharArray(), newAttributes, sb.length(), marks, true, true);
	}

	public ControlKind getState() {
		return state;
	}

	/** Puts the view into a control state and tells its host. */
	public void applyState(ControlKind state) {
		this.state = state;
		// An old value of null makes PropertyChangeSupport fire even when the state is unchanged.
		firePropertyChange("state", null, new StateChangeEvent(this, state).getState());
		repaint();
	}

	private Font viewFont() {
		Font base = getFont();
		// Without a font set, size 12; the family is fontName or monospaced, always plain.
		int size = base != null ? base.getSize() : 12;
		return new Font(fontName != null ? fontName : Font.MONOSPACED, Font.PLAIN, size);
	}

	/** The measures of the view's font in its four styles, taken again when the font or the screen changes. */
	private FontMetricsCache metrics() {
		Font font = viewFont();
		GraphicsConfiguration gc = configuration != null ? configuration : getGraphicsConfiguration();
		// Measured again when the screen configuration or the font's name or size changes.
		if (fontCache == null || fontCacheConfiguration != gc || !fontCache.fonts[0].getName().equals(font.getName())
				|| fontCache.fonts[0].getSize() != font.getSize()) {
			fontCache = new FontMetricsCache(new FontSpec(font.getName(), font.getSize(), gc, getToolkit(), isShowing()));
			fontCacheConfiguration = gc;
		}
		return fontCache;
	}

	/** Whether the character at an index is a cell of the structure diagram (style 0x200), drawn from the glyphs. */
	private boolean isGlyph(int i) {
		// Indexes beyond the attribute array are never glyphs.
		return i < attributes.length && (attributes[i] & 0x200) != 0;
	}

	/** The width of the character at an index: a diagram cell is as wide as the font's cells, a tab as its spaces. */
	private int charWidth(FontMetricsCache fm, int i) {
		char c = text[i];
		// A carriage return takes no width; a tab is a fixed run of spaces, e.g. space 7 and tab
		// size 4 give 28, with no tab stops.
		return isGlyph(i) ? fm.avgWidth : c == '\t' ? fm.charWidth(0, ' ') * ComponentUtil.getTabSize() : c == '\r' ? 0 : fm.charWidth(0, c);
	}

	private java.awt.Rectangle lineBounds(int line) {
		FontMetricsCache fm = metrics();
		Insets in = getInsets();
		return new java.awt.Rectangle(0, in.top + line * fm.lineHeight, getWidth(), fm.lineHeight);
	}

	/** The size of all lines in the view's font, with the insets. */
	protected Dimension computePreferredSize() {
		FontMetricsCache fm = metrics();
		int width = 0;
		for (int[] line : lines) {
			int lineWidth = 0;
			for (int i = line[0]; i < line[1]; i++)
				lineWidth += charWidth(fm, i);
			width = Math.max(width, lineWidth);
		}
		Insets in = getInsets();
		// One space wider than the longest line.
		int w = width + in.left + in.right + fm.charWidth(0, ' ');
		int h = Math.max(1, lines.size()) * fm.lineHeight + in.top + in.bottom;
		// A vertical view swaps width and height.
		return vertical ? new Dimension(h, w) : new Dimension(w, h);
	}

	/** The colour of an attribute: its style class (the low five bits) 0 shows in the foreground colour. */
	static Color colorFor(char attribute) {
		ColorScheme scheme = ColorScheme.getInstance();
		// Style n above 0 takes palette entry n - 1, so style 3 uses entry 2.
		int style = attribute & 31;
		return style == 0 ? scheme.getColor(Colors.FG) : scheme.deriveColor(scheme.getPaletteColor(style - 1, false));
	}

	@Override
	protected void paintComponent(Graphics g) {
		ColorScheme scheme = ColorScheme.getInstance();
		g.setColor(scheme.getColor(Colors.BG));
		g.fillRect(0, 0, getWidth(), getHeight());
		Graphics2D g2 = (Graphics2D) g;
		ComponentUtil.applyRenderHints(g2, true);
		FontMetricsCache fm = metrics();
		g2.setFont(fm.fonts[0]);
		// The previous cache goes in with the current cell size, colour and device.
		glyphs = ImageCache.of(glyphs, new RenderContext(fm.avgWidth, fm.lineHeight, List.of(scheme.getColor(Colors.FG)),
				g2.getDeviceConfiguration(), getToolkit()));
		Insets in = getInsets();
		// y is the top of each line; text is drawn at y + maxAscent.
		int y = in.top;
		for (int n = 0; n < lines.size(); n++) {
			int[] line = lines.get(n);
			// The caret line is marked only while focused and not cleared.
			if (n == caretLine && selectionShown && hasFocus()) {
				g2.setColor(scheme.getColor(Colors.SELECT_BG));
				g2.fillRect(0, y, getWidth(), fm.lineHeight);
			}
			int x = in.left;
			for (int i = line[0]; i < line[1]; i++) {
				char c = text[i];
				int width = charWidth(fm, i);
				// Characters beyond the attribute array take attribute 0, the foreground.
				g2.setColor(colorFor(i < attributes.length ? attributes[i] : 0));
				// a character that the font cannot show is shown as its escape
				if (isGlyph(i)) glyphs.draw(g2, c, 0, x, y);
				else if (fm.kinds[0][c] == CharKind.NOT_IN_FONT) g2.drawString(String.format("\\u%04x", (int) c), x, y + fm.maxAscent);
				else if (c != '\t' && c != '\r') g2.drawChars(text, i, 1, x, y + fm.maxAscent);
				x += width;
			}
			y += fm.lineHeight;
		}
	}
}
