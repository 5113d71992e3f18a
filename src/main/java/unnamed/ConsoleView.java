package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

/**
 * A text view made of lines (the messages console, the Run I/O text, an editor view): its lines can be counted,
 * selected and tested for visibility, and a line may name a document to go to.
 * <p>
 * The console form (made with a host and a title) keeps the lines itself: characters with one attribute per
 * character, written and deleted by row and column, painted in a fixed-width font with a margin for the line
 * marks; a source location that a line names ("File.java:12:") is shown as a link and opens the file at that
 * line. Each line remembers the output block it came from (see {@link #openLogFile}).
 */
public abstract class ConsoleView extends JPanel {
	/** The attribute kind of a link to a source location. */
	static final int LINK = 12;
	/** The attribute bit of the mark characters left of a line's text. */
	static final int PREFIX = 0x200;

	/**
	 * A location counts only at the start of the text (after spaces) or after "("; the name may
	 * not start with a space and holds no colon or parenthesis. Group 1 is the file, group 2 the
	 * line: "  Foo.java:12: error" and "at a.B(B.java:7)" both match.
	 */
	private static final Pattern SOURCE_LOCATION = Pattern.compile("(?:^\\s*|\\()([^\\s:()][^:()]*?\\.\\w+):(\\d+)");
	private static final Color[] KIND_COLORS = { Color.BLACK, new Color(0x00, 0x00, 0xa0), new Color(0x80, 0x00, 0x00),
			new Color(0x00, 0x70, 0x00), new Color(0x90, 0x40, 0x00), new Color(0x60, 0x00, 0x80),
			new Color(0x00, 0x70, 0x70), Color.GRAY, new Color(0xc0, 0x00, 0x00) };
	/** The colours of the marks left of the lines: the bars, the warning mark. */
	private static final List<Color> MARK_COLORS = List.of(Color.GRAY, new Color(0xd0, 0x80, 0x00));

	/** The lines; the first {@link #getLineCount()} are used. */
	ConsoleLine[] lines = new ConsoleLine[0];
	private int lineCount;
	/** The views that show the lines and take the mouse and the keys. */
	ToolbarBuilder[] views = new ToolbarBuilder[0];
	int viewCount;
	/** The glyphs of the marks, in cells of the font's size. */
	private ImageCache glyphs;

	/** Where the lines written next come from (see {@link #openLogFile}). */
	String currentTag;
	File currentContext;
	ContentMatcher currentScope;
	File currentOrigin;
	Object currentAttachment;
	private int blockCount;
	private int blockBytes;
	private int blockByteLimit;

	private EditorView2 host;
	private String title;
	private boolean editable;
	private ConsolePanel consolePanel;
	private int selected = -1;
	private int anchor = -1;
	private boolean scrollLocked;
	private boolean lineNumbers;
	private EnumSet<DisplayOption> displayOptions = EnumSet.noneOf(DisplayOption.class);
	private final List<Integer> highlightedRanges = new ArrayList<>();
	private String lastSearch;
	private String lastAnswer;
	private Timer updateTimer;
	private boolean updatePending;
	private JOptionPane openDialog;

	protected ConsoleView() {
	}

	protected ConsoleView(EditorView2 host, boolean editable, String title) {
		this.host = host;
		this.editable = editable;
		this.title = title;
		// A console starts with one empty line so row 0 exists for the first write and
		// isAtLineStart holds.
		lines = new ConsoleLine[64];
		lines[0] = new ConsoleLine();
		lineCount = 1;
		setName(title);
		setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		setBackground(Color.WHITE);
		setOpaque(true);
		setFocusable(true);
		// One 40 ms shot: writes in that time are shown by one update instead of one repaint each.
		updateTimer = new Timer(40, e -> flush());
		updateTimer.setRepeats(false);
		views = new ToolbarBuilder[] { createView() };
		viewCount = 1;
		// DropTarget throws HeadlessException without a display, so a headless console takes no
		// drops.
		if (java.awt.GraphicsEnvironment.isHeadless()) {
			return;
		}
		new DropTarget(this, new DropTargetAdapter() {
			@Override
			public void dragEnter(DropTargetDragEvent evt) {
				handleDrag(evt);
			}

			@Override
			public void dragOver(DropTargetDragEvent evt) {
				handleDrag(evt);
			}

			@Override
			public void drop(DropTargetDropEvent evt) {
				onDrop(evt);
			}
		});
	}

	// ---- what subclasses decide ----

	/** The view that takes the mouse and the keys of this console. */
	protected ToolbarBuilder createView() {
		return new ToolbarBuilder(this, editable);
	}

	/** The column where the text of a line starts (the columns before it hold the line's marks). */
	public int getContentOffset(int row) {
		return 0;
	}

	/** The width, in columns, of the margin left of the text. */
	protected int getMarginWidth() {
		return 0;
	}

	/** How many columns of a line are marks rather than text. */
	public int getPrefixWidth() {
		return 0;
	}

	public boolean allowsEditing() {
		return editable;
	}

	protected void handleDrag(DropTargetDragEvent evt) {
		if (allowsEditing()) {
			evt.acceptDrag(evt.getDropAction());
		} else {
			evt.rejectDrag();
		}
	}

	public void onDrop(DropTargetDropEvent evt) {
		evt.rejectDrop();
	}

	/** Lets go of the views: they no longer take the mouse and the keys. */
	public void release() {
		stop();
		for (int i = 0; i < viewCount; i++) {
			removeMouseListener(views[i]);
			removeMouseMotionListener(views[i]);
			removeKeyListener(views[i]);
		}
		viewCount = 0;
	}

	// ---- lines ----

	public int getLineCount() {
		return lineCount;
	}

	public int getLineLength(int row) {
		return row >= 0 && row < lineCount ? lines[row].length : 0;
	}

	/** The text of a line, without its marks. */
	public String getLine(int row) {
		if (row < 0 || row >= lineCount) {
			return "";
		}
		ConsoleLine line = lines[row];
		int from = Math.min(getContentOffset(row), line.length);
		return new String(line.chars, from, line.length - from);
	}

	/** Whether the next text starts a line: the last line is empty. */
	public boolean isAtLineStart() {
		return lineCount == 0 || lines[lineCount - 1].length == 0;
	}

	private ConsoleLine insertLine(int row) {
		if (lineCount == lines.length) {
			lines = java.util.Arrays.copyOf(lines, Math.max(16, lines.length * 2));
		}
		System.arraycopy(lines, row, lines, row + 1, lineCount - row);
		ConsoleLine line = new ConsoleLine();
		lines[row] = line;
		lineCount++;
		return line;
	}

	private void removeLineRange(int from, int to) {
		int n = to - from;
		if (n <= 0) {
			return;
		}
		System.arraycopy(lines, to, lines, from, lineCount - to);
		for (int i = lineCount - n; i < lineCount; i++) {
			lines[i] = null;
		}
		lineCount -= n;
		// A selection after the removed rows moves up by their number (removing rows 2 and 3 moves
		// row 6 to 4), one inside them goes, one before them stays; the anchor is set to the same
		// row.
		selected = selected >= to ? selected - n : (selected >= from ? -1 : selected);
		anchor = selected;
	}

	/**
	 * Writes characters with their attributes at a row and column, overwriting what stands there; a line feed
	 * starts a new line after the row. The lines that get text take the current origin. The view is updated at
	 * once for an update level of 2 or more, else soon after.
	 */
	public void writeChars(char[] cs, char[] as, int length, int row, int column, int update, UpdateMode mode) {
		// A negative row writes at the start of the first line.
		if (row < 0) {
			row = 0;
			column = 0;
		}
		// Rows past the end are created empty, so any row can be written.
		while (row >= lineCount) {
			insertLine(lineCount);
		}
		ConsoleLine line = lines[row];
		// A column past the end of the line is clamped to the end, so writing never leaves a gap.
		int col = Math.min(column, line.length);
		int rowStart = row;
		for (int i = 0; i < length; i++) {
			if (cs[i] == '\n') {
				// the rest of the line moves to the new line
				ConsoleLine next = insertLine(row + 1);
				int rest = line.length - col;
				next.ensureCapacity(rest);
				System.arraycopy(line.chars, col, next.chars, 0, rest);
				System.arraycopy(line.attributes, col, next.attributes, 0, rest);
				next.length = rest;
				line.length = col;
				// The new line takes the current origin even though its text may have come from an
				// earlier block.
				tagLine(next);
				line = next;
				row++;
				col = 0;
				continue;
			}
			// Only a line that was empty takes the current origin; a line that already holds text
			// keeps where it came from.
			if (line.length == 0) {
				tagLine(line);
			}
			line.ensureCapacity(col + 1);
			line.chars[col] = cs[i];
			// Without attributes, characters get kind 0, painted black.
			line.attributes[col] = as == null ? 0 : as[i];
			col++;
			line.length = Math.max(line.length, col);
		}
		// Every row touched, split ones included, has its links marked again.
		for (int r = rowStart; r <= row; r++) {
			markLinks(r);
		}
		// Counts characters written, line feeds included, not bytes of any charset.
		blockBytes += length;
		// Each write removes at most one line, the first line of the current block, and never the
		// last line of the view (the one being written).
		if (blockByteLimit > 0 && blockBytes > blockByteLimit) {
			// the block is over its limit: its oldest lines go
			int first = firstLineOfBlock(currentAttachment);
			// first < lineCount - 1 keeps the last line, which is the one being written.
			if (first >= 0 && first < lineCount - 1) {
				// Only the characters are subtracted; the line feed that ended the line was
				// counted in blockBytes when it was written.
				blockBytes -= lines[first].length;
				removeLineRange(first, first + 1);
			}
		}
		if (update >= 2) {
			updateView();
		} else {
			scheduleUpdate();
		}
	}

	/**
	 * Deletes the characters from (startRow, startColumn) to (endRow, endColumn), both included; a range that
	 * ends at the last character of a line takes the line break after it too.
	 */
	public void deleteRange(int startRow, int startColumn, int endRow, int endColumn, int update, UpdateMode mode) {
		if (lineCount == 0 || startRow >= lineCount) {
			return;
		}
		endRow = Math.min(endRow, lineCount - 1);
		ConsoleLine first = lines[startRow];
		ConsoleLine last = lines[endRow];
		// Whole lines go only from column 0 through the last character of a line that has a line
		// after it. Otherwise the rest of the last line joins the first: rows "abcd", "x", "wxyz"
		// deleted from (0,2) to (2,1) leave "abyz".
		boolean wholeLines = startColumn == 0 && endColumn >= last.length - 1 && endRow + 1 < lineCount;
		if (wholeLines) {
			removeLineRange(startRow, endRow + 1);
		} else {
			int keep = Math.min(startColumn, first.length);
			int from = Math.min(endColumn + 1, last.length);
			int rest = last.length - from;
			first.ensureCapacity(keep + rest);
			System.arraycopy(last.chars, from, first.chars, keep, rest);
			System.arraycopy(last.attributes, from, first.attributes, keep, rest);
			first.length = keep + rest;
			removeLineRange(startRow + 1, endRow + 1);
			markLinks(startRow);
		}
		// The view always keeps at least one line, so the last line is where the next text goes.
		if (lineCount == 0) {
			insertLine(0);
		}
		if (update >= 2) {
			updateView();
		} else {
			scheduleUpdate();
		}
	}

	private void tagLine(ConsoleLine line) {
		line.tag = currentTag;
		line.context = currentContext;
		line.scope = currentScope;
		line.origin = currentOrigin;
		line.attachment = currentAttachment;
	}

	private int firstLineOfBlock(Object block) {
		for (int i = 0; i < lineCount; i++) {
			if (lines[i].attachment == block) {
				return i;
			}
		}
		return -1;
	}

	/** Marks the source location a line names as a link. */
	private void markLinks(int row) {
		ConsoleLine line = lines[row];
		int offset = Math.min(getContentOffset(row), line.length);
		for (int i = offset; i < line.length; i++) {
			// Link kinds found before are cleared first, so a line that no longer names a
			// resolvable location loses its link; the margin columns are left alone.
			if ((line.attributes[i] & 0x1f) == LINK) {
				line.attributes[i] &= ~0x1f;
			}
		}
		int[] span = new int[2];
		// Only the first location that resolves to a file becomes a link; with minLine 1 a ":0"
		// never counts.
		if (findMatch(new String(line.chars, offset, line.length - offset), line.scope, line.context, span, 1) != null) {
			// The span is relative to the text after the margin, so the offset is added back.
			for (int i = offset + span[0]; i < offset + span[1]; i++) {
				line.attributes[i] = (char) ((line.attributes[i] & ~0x1f) | LINK);
			}
		}
	}

	/** A source location named in a line of output. */
	record Location(File file, int line) {
	}

	/**
	 * Finds the source location ("File.java:12", or "(File.java:12)" in a stack trace) that a text names, with
	 * the file resolved against the directory and then the project's files; the span of the match goes to span
	 * when it is given. Locations with a line number below minLine do not count.
	 */
	Location findMatch(String text, ContentMatcher scope, File directory, int[] span, int minLine) {
		Matcher m = SOURCE_LOCATION.matcher(text);
		while (m.find()) {
			int lineNumber;
			try {
				// A run of digits too long for an int is skipped, not taken as a line.
				lineNumber = Integer.parseInt(m.group(2));
			} catch (NumberFormatException e) {
				continue;
			}
			if (lineNumber < minLine) {
				continue;
			}
			File file = resolve(m.group(1).trim(), scope, directory);
			if (file != null) {
				if (span != null) {
					// The span runs from the file name through the line number, without the "(" or
					// the spaces before it.
					span[0] = m.start(1);
					span[1] = m.end(2);
				}
				return new Location(file, lineNumber);
			}
		}
		return null;
	}

	/**
	 * Tried in order: an absolute path, the directory, the project's files, then the working
	 * directory of the process; the first that is a file wins.
	 */
	private static File resolve(String name, ContentMatcher scope, File directory) {
		File file = new File(name);
		if (file.isAbsolute()) {
			return file.isFile() ? file : null;
		}
		if (directory != null && new File(directory, name).isFile()) {
			return new File(directory, name);
		}
		if (scope != null) {
			// The separator in front keeps "Foo.java" from matching "MyFoo.java"; a project file
			// whose name alone equals the name also matches.
			String path = File.separator + name.replace('/', File.separatorChar);
			for (File f : scope.getFiles()) {
				if (f.getPath().endsWith(path) || f.getName().equals(name)) {
					return f;
				}
			}
		}
		return file.isFile() ? file.getAbsoluteFile() : null;
	}

	/** The document of the source location a line names, opened at that line when open is set; or null. */
	public FileDocument getDocument(int row, boolean open) {
		if (row < 0 || row >= lineCount) {
			return null;
		}
		ConsoleLine line = lines[row];
		// The same text without the marks that markLinks searched, so the link and the opened
		// location agree.
		Location location = findMatch(getLine(row), line.scope, line.context, null, 1);
		if (location == null) {
			return null;
		}
		if (open) {
			selectLine(row);
			return FileDocument.open(location.file().getPath(), location.line(), EnumSet.of(OpenFlag.FLASH_IF_UP),
					this, 0L, 0);
		}
		return FileDocument.forFile(location.file());
	}

	/** Goes to the source location of a click on a link; whether the click was on one. */
	public boolean handleClickAt(int row, int column) {
		// Only a character marked as a link takes the click; a column past the line's end does
		// not.
		if (row < 0 || row >= lineCount || column >= lines[row].length
				|| (lines[row].attributes[column] & 0x1f) != LINK) {
			return false;
		}
		FileDocument document = getDocument(row, true);
		if (document != null) {
			document.select(true);
		}
		// True even when the document can't be opened: the click was on a link.
		return true;
	}

	// ---- selection and scrolling ----

	public void selectLine(int row) {
		selectLine(row, 0, false);
	}

	/** Selects a line in one of the views; with extend, the selection runs from the previous anchor. */
	public void selectLine(int row, int view, boolean extend) {
		if (row < 0 || row >= lineCount) {
			return;
		}
		selected = row;
		// The anchor stays only when extending a selection that has one.
		if (!extend || anchor < 0) {
			anchor = row;
		}
		scrollRectToVisible(lineBounds(row));
		repaint();
	}

	/** Selects the line that is selected when nothing else is (none). */
	public void selectDefault() {
		selected = -1;
		anchor = -1;
		repaint();
	}

	/** The selected line, or -1. */
	public int getSelectedIndex() {
		return selected;
	}

	/** Whether a line is shown (the console hides none of its lines; they may be scrolled out of view). */
	public boolean isLineVisible(int row) {
		return row >= 0 && row < lineCount;
	}

	public boolean isScrollLocked() {
		return scrollLocked;
	}

	public void setScrollLocked(boolean locked) {
		scrollLocked = locked;
		if (!locked) {
			scrollToEnd();
		}
	}

	public void scrollToEnd() {
		revalidate();
		scrollRectToVisible(lineBounds(lineCount - 1));
	}

	private int lineHeight() {
		return Math.max(1, getFontMetrics(getFont()).getHeight());
	}

	private int charWidth() {
		return Math.max(1, getFontMetrics(getFont()).charWidth('m'));
	}

	private int marginColumns() {
		return getMarginWidth();
	}

	/** The columns of the line numbers, when they are shown. */
	private int numberColumns() {
		// The digits of the line count and one column of space: 1234 lines take 5 columns.
		return lineNumbers ? String.valueOf(lineCount).length() + 1 : 0;
	}

	/** The insets of the border, and left of the lines the line numbers (the views count columns from here). */
	@Override
	public Insets getInsets() {
		// Adds to a copy, not to the object the border gave.
		Insets insets = (Insets) super.getInsets().clone();
		if (host != null) {
			insets.left += numberColumns() * charWidth();
		}
		return insets;
	}

	private Rectangle lineBounds(int row) {
		Insets insets = getInsets();
		// Only the row's height matters for scrolling; x 0 also brings the left edge into view.
		return new Rectangle(0, insets.top + Math.max(0, row) * lineHeight(), 1, lineHeight());
	}

	@Override
	public Dimension getPreferredSize() {
		if (host == null) {
			return super.getPreferredSize();
		}
		int columns = 0;
		for (int i = 0; i < lineCount; i++) {
			columns = Math.max(columns, lines[i].length - getContentOffset(i));
		}
		Insets insets = getInsets();
		return new Dimension(insets.left + insets.right + (marginColumns() + columns + 1) * charWidth(),
				insets.top + insets.bottom + lineCount * lineHeight());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (host == null) {
			return;
		}
		FontMetrics fm = g.getFontMetrics(getFont());
		int height = lineHeight();
		int width = charWidth();
		Insets insets = getInsets();
		Rectangle clip = g.getClipBounds();
		if (clip == null) {
			clip = new Rectangle(0, 0, getWidth(), getHeight());
		}
		// Only the rows the clip meets are painted: with a line height of 15 and a clip from y 30
		// to 60 (no top inset), rows 2 to 4.
		int firstRow = Math.max(0, (clip.y - insets.top) / height);
		int lastRow = Math.min(lineCount - 1, (clip.y + clip.height - insets.top) / height);
		int textX = insets.left + marginColumns() * width;
		boolean black = displayOptions.contains(DisplayOption.BLACK_TEXT);
		for (int row = firstRow; row <= lastRow; row++) {
			ConsoleLine line = lines[row];
			int y = insets.top + row * height;
			if (isHighlighted(row)) {
				g.setColor(new Color(0xff, 0xf4, 0xc0));
				g.fillRect(0, y, getWidth(), height);
			}
			// The selection runs from anchor to selected in either order.
			if (selected >= 0 && row >= Math.min(anchor, selected) && row <= Math.max(anchor, selected)) {
				g.setColor(new Color(0xc8, 0xd8, 0xf0));
				g.fillRect(0, y, getWidth(), height);
			}
			int offset = Math.min(getContentOffset(row), line.length);
			paintMarks(g, line, offset, insets.left, y, height, width, row);
			int start = offset;
			// With STRIP_INDENT the leading spaces are not drawn and the text moves left, so x
			// counts from start, not from the stored column.
			if (displayOptions.contains(DisplayOption.STRIP_INDENT)) {
				while (start < line.length && line.chars[start] == ' ') {
					start++;
				}
			}
			for (int i = start; i < line.length; i++) {
				char c = line.chars[i];
				int kind = line.attributes[i] & 0x1f;
				// Characters U+00A0 to U+00FF show as spaces only on screen; the line keeps them.
				if (c >= '\u00a0' && c <= '\u00ff' && displayOptions.contains(DisplayOption.CSD_TO_SPACE)) {
					c = ' ';
				}
				int x = textX + (i - start) * width;
				// BLACK_TEXT paints every kind black and drops the link underline; other kinds
				// past the table wrap round by the modulo.
				g.setColor(black ? Color.BLACK : kind == LINK ? Color.BLUE : KIND_COLORS[kind % KIND_COLORS.length]);
				g.drawChars(new char[] { c }, 0, 1, x, y + fm.getAscent());
				if (kind == LINK && !black) {
					g.drawLine(x, y + fm.getAscent() + 1, x + width, y + fm.getAscent() + 1);
				}
			}
		}
	}

	/**
	 * Paints the margin of a line: its number, and the cells of its prefix from the glyph font of the structure
	 * diagram: a warning mark (in the second colour), and the bars of a message that goes on over lines.
	 */
	private void paintMarks(Graphics g, ConsoleLine line, int offset, int x, int y, int height, int width, int row) {
		if (lineNumbers) {
			g.setColor(Color.GRAY);
			// The numbers stand left of insets.left, in the columns getInsets added for them.
			g.drawString(String.valueOf(row + 1), x - numberColumns() * width, y + g.getFontMetrics().getAscent());
		}
		glyphs = ImageCache.of(glyphs, new RenderContext(width, height, MARK_COLORS,
				((Graphics2D) g).getDeviceConfiguration(), getToolkit()));
		for (int i = 0; i < offset; i++) {
			if ((line.attributes[i] & PREFIX) != 0) {
				glyphs.draw(g, line.chars[i], line.chars[i] == '\u00bc' ? 1 : 0, x + i * width, y);
			}
		}
	}

	private boolean isHighlighted(int row) {
		// Pairs of first and last row, both included; a trailing odd value is ignored.
		for (int i = 0; i + 1 < highlightedRanges.size(); i += 2) {
			if (row >= highlightedRanges.get(i) && row <= highlightedRanges.get(i + 1)) {
				return true;
			}
		}
		return false;
	}

	// ---- updates ----

	private void scheduleUpdate() {
		updatePending = true;
		// A running timer is not restarted, so the first pending write sets when the update
		// happens.
		if (updateTimer != null && !updateTimer.isRunning()) {
			updateTimer.start();
		}
	}

	/** Lays the view out again and repaints it. */
	public void updateView() {
		updatePending = false;
		revalidate();
		repaint();
		if (!scrollLocked) {
			scrollToEnd();
		}
	}

	/** Shows the changes that wait for the next update now. */
	public void flush() {
		if (updatePending) {
			updateView();
		}
	}

	/** Stops the timer of the next update (the changes wait for {@link #flush()}). */
	public void stop() {
		if (updateTimer != null) {
			updateTimer.stop();
		}
	}

	/** The program paused: what it wrote so far is shown. */
	public void onPaused() {
		// The timer stops first so no update runs after the flush.
		stop();
		flush();
	}

	/** Resolves the links of all lines again (the files or the project may have changed) and repaints. */
	public void refresh() {
		for (int i = 0; i < lineCount; i++) {
			markLinks(i);
		}
		updateView();
	}

	public void reload() {
		refresh();
	}

	/** Closes the dialog of the view (find, go to) that is open. */
	public void close() {
		if (openDialog != null) {
			java.awt.Window w = javax.swing.SwingUtilities.getWindowAncestor(openDialog);
			if (w != null) {
				w.dispose();
			}
			openDialog = null;
		}
	}

	/** Ends the line being written: the next text starts a new line. */
	public void completeLine() {
		// No new line when the last one is empty already, so calling it twice leaves one empty
		// line.
		if (!isAtLineStart()) {
			insertLine(lineCount);
			scheduleUpdate();
		}
	}

	// ---- the output blocks ----

	/**
	 * Starts a block of output: the lines written next come from running file (the command named by title),
	 * with source locations resolved in directory and the project; the block keeps at most byteLimit characters
	 * (0 for no limit).
	 */
	public void openLogFile(File file, String title, int byteLimit, ContentMatcher project, File directory) {
		// The line being written ends first so the new block starts on its own line and the
		// earlier text keeps its origin.
		completeLine();
		currentOrigin = file;
		currentTag = title;
		currentScope = project;
		currentContext = directory;
		// A new value for each block; lines are matched to their block by identity in
		// firstLineOfBlock.
		currentAttachment = Integer.valueOf(++blockCount);
		blockBytes = 0;
		blockByteLimit = byteLimit;
	}

	/** Removes all lines; the output goes on in the current block. */
	public void clearScreen() {
		// The current block goes on: its origin stays, only its count of characters starts again.
		for (int i = 0; i < lineCount; i++) {
			lines[i] = null;
		}
		lineCount = 0;
		insertLine(0);
		selected = -1;
		anchor = -1;
		highlightedRanges.clear();
		blockBytes = 0;
		updateView();
	}

	/** Removes all lines and forgets the current block. */
	public void clearAll() {
		clearScreen();
		currentOrigin = null;
		currentTag = null;
		currentScope = null;
		currentContext = null;
		currentAttachment = null;
		blockBytes = 0;
		blockByteLimit = 0;
	}

	/** Clears the selection and the highlighted lines and scrolls with the output again. */
	public void resetState() {
		selectDefault();
		highlightedRanges.clear();
		scrollLocked = false;
		repaint();
	}

	public void setDisplayOptions(EnumSet<DisplayOption> options) {
		displayOptions = EnumSet.copyOf(options);
		repaint();
	}

	/** Highlights ranges of lines: pairs of a first and a last line. */
	public void setHighlightedRanges(List<Integer> ranges) {
		highlightedRanges.clear();
		highlightedRanges.addAll(ranges);
		if (!ranges.isEmpty()) {
			scrollRectToVisible(lineBounds(ranges.get(0)));
		}
		repaint();
	}

	public void setConsole(ConsolePanel console) {
		consolePanel = console;
	}

	public void requestTextFocus() {
		requestFocusInWindow();
	}

	/** Shows or hides the title above the lines. */
	public void setHeaderShown(boolean shown) {
		setBorder(shown && title != null ? new TitledBorder(title) : null);
		revalidate();
	}

	/** Shows or hides the line numbers. */
	public void setToggleState(boolean on) {
		lineNumbers = on;
		updateView();
	}

	/** What the toggle button (the line numbers) tells: how many lines there are. */
	public int getToggleHint() {
		return lineCount;
	}

	// ---- commands ----

	/** Goes to the next (F7) or, with shift, the previous source location in the console. */
	public void handleF7(boolean shift) {
		if (consolePanel != null) {
			consolePanel.selectAdjacent(shift);
		}
	}

	/** Goes to the first source location of the latest output. */
	public void handleControlF7() {
		if (consolePanel != null) {
			consolePanel.redraw();
		}
	}

	/** Copies the selected lines, or all lines when none is selected, to the clipboard. */
	public void copySelection() {
		// With no selection all lines are copied; the lines are joined by '\n' with none after the
		// last.
		int from = selected < 0 ? 0 : Math.min(anchor, selected);
		int to = selected < 0 ? lineCount - 1 : Math.max(anchor, selected);
		StringBuilder text = new StringBuilder();
		for (int i = from; i <= to; i++) {
			text.append(getLine(i));
			if (i < to) {
				text.append('\n');
			}
		}
		StringSelection contents = new StringSelection(text.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, contents);
	}

	/** Opens the lines as a text file in an editor window. */
	public void showInEditor() {
		try {
			File file = File.createTempFile(title == null ? "console" : title.replaceAll("\\W", "_"), ".txt");
			file.deleteOnExit();
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < lineCount; i++) {
				text.append(getLine(i)).append('\n');
			}
			Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
			FileDocument.open(file.getPath(), 1, EnumSet.of(OpenFlag.TEXT_MODE), this, 0L, 0);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
		}
	}

	private String ask(String question, String initial) {
		openDialog = new JOptionPane(question, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		openDialog.setWantsInput(true);
		openDialog.setInitialSelectionValue(initial);
		// The dialog is modal; close() may clear openDialog while it is shown, hence the null
		// check after it.
		openDialog.createDialog(this, title).setVisible(true);
		Object value = openDialog == null ? null : openDialog.getInputValue();
		openDialog = null;
		// Cancel or closing leaves UNINITIALIZED_VALUE, which counts as no answer.
		return value instanceof String s && !s.equals(JOptionPane.UNINITIALIZED_VALUE) ? s : null;
	}

	/** Asks for a line number and selects that line; with fromEnd, counted from the last line. */
	public void showGoToDialog(boolean fromEnd) {
		String answer = ask("Line (1-" + lineCount + "):", "");
		if (answer == null) {
			return;
		}
		try {
			int n = Integer.parseInt(answer.trim());
			// From the end, 1 is the last line; rows out of range are ignored by selectLine.
			selectLine(fromEnd ? lineCount - n : n - 1);
		} catch (NumberFormatException e) {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	/** Asks for a text (a regular expression with regex set) and finds it, backward when asked. */
	public void showFindDialog(boolean backward, boolean regex) {
		String answer = ask("Find:", lastAnswer);
		if (answer == null || answer.isEmpty()) {
			return;
		}
		lastAnswer = answer;
		// Plain text is quoted so it matches literally; the search ignores case either way.
		lastSearch = regex ? answer : Pattern.quote(answer);
		findNext(backward);
	}

	/** Selects the next (or previous) line that holds the last text searched for. */
	public void findNext(boolean backward) {
		if (lastSearch == null) {
			showFindDialog(backward, false);
			return;
		}
		Pattern pattern;
		try {
			pattern = Pattern.compile(lastSearch, Pattern.CASE_INSENSITIVE);
		} catch (PatternSyntaxException e) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		// With no selection the search starts just before the first line (forward) or after the
		// last (backward); it wraps round and visits each line once, the selected one last.
		int start = selected < 0 ? (backward ? lineCount : -1) : selected;
		for (int n = 1; n <= lineCount; n++) {
			int row = Math.floorMod(start + (backward ? -n : n), lineCount);
			if (pattern.matcher(getLine(row)).find()) {
				selectLine(row);
				return;
			}
		}
		Toolkit.getDefaultToolkit().beep();
	}

	/** The key actions of the view: go to the top, go to the end, select all. */
	public List<Action> getActions() {
		List<Action> actions = new ArrayList<>();
		actions.add(keyAction("console-top", KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK),
				() -> selectLine(0)));
		actions.add(keyAction("console-end", KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK),
				() -> selectLine(lineCount - 1)));
		actions.add(keyAction("console-select-all", KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK),
				() -> {
					anchor = 0;
					selected = lineCount - 1;
					repaint();
				}));
		return actions;
	}

	private static Action keyAction(String name, KeyStroke key, Runnable run) {
		Action action = new AbstractAction(name) {
			@Override
			public void actionPerformed(ActionEvent e) {
				run.run();
			}
		};
		action.putValue(Action.ACCELERATOR_KEY, key);
		action.putValue(Action.ACTION_COMMAND_KEY, name);
		return action;
	}

	/** A menu of the view's own commands, for the context menu. */
	public JMenu getExtraMenu() {
		JMenu menu = new JMenu(title == null ? "View" : title);
		for (Action action : getActions()) {
			menu.add(action);
		}
		return menu;
	}

	/** Shows a context menu on a popup click. */
	public void setPopupMenu(BookmarksPopupMenu menu) {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				show(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				show(e);
			}

			private void show(MouseEvent e) {
				if (e.isPopupTrigger()) {
					menu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
	}
}
