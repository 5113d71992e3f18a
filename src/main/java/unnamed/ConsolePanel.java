/*
 * Collects console output that arrives in arbitrary chunks and splits it into lines on LF, CR or
 * CR LF. Each completed line is appended to a LineBuffer, which this panel builds along with its
 * tool bar buttons, key bindings and popup menu. Text after the last line ending of a chunk waits
 * in a pending buffer until a later write completes it. A CR that ends a chunk is remembered, so
 * an LF opening the next chunk is not counted as a second line end. Before each append the
 * scrollback is trimmed against a soft and a hard limit, and firstVisibleLine marks where the
 * latest output begins.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Console panel that splits incoming output into lines and shows them in a
 * LineBuffer, with a tool bar, key bindings and a context menu.
 */
public class ConsolePanel extends SelectionPanel {
    /** The text content of the window. */
    LineBuffer textArea;
    /**
     * Set only through setPaused, which also keeps killAction's availability in step with it.
     */
    boolean paused;

    /** The <b>maximum</b> number of lines in the log window (default 2000).
      * When exceeded, old lines are removed down to about half of it. */
    private int hardLineLimit = 2000;

    /** The <b>minimum</b> number of lines in the log window (default 1000).
      * When exceeded, old lines before the latest output are removed. */
    private int softLineLimit = 1000;

    /** The first line of the latest output. */
    private int firstVisibleLine;
    /**
     * Receives every raw chunk passed to writeChars or writeString and every completed line passed
     * to appendLine, but only once openLogFile has set it; until then nothing is forwarded.
     */
    private FileActionListener outputListener;

    /** A tab name configured in the constructor. */
    private final String title;
    final String prompt;

    // Buffer for incomplete output which is not inserted into LineBuffer until
    // it is terminated with a line ending.
    private final StringBuilder pending = new StringBuilder();
    /**
     * Set when a write carries FLAG_CONTINUED and cleared after the next completed line, so only
     * the first line finished after such a write is appended with FLAG_CONTINUED.
     */
    private boolean continued;
    /**
     * True when the last character of a chunk was a CR, so the line was already ended and a LF at
     * the start of the next chunk must be skipped rather than producing an empty line.
     */
    private boolean crPending;
    /**
     * Set by a continued line and cleared by a line flagged FLAG_NO_LINE_END; while set, plain
     * lines leave firstVisibleLine where the continued output began.
     */
    private boolean sticky;
    JButton toggleButton;

    final String tooltip;

    // Needed for enable/disable on pause
    private AbstractCommandAction killAction;
    /**
     * Appended by getVisibleText in place of the cut-off tail of an overlong line; taken from
     * entry 40 of strings.
     */
    private static final String TRUNCATION_MARKER;
    public static final int FLAG_CONTINUED = 1;
    public static final int FLAG_NO_LINE_END = 4;
    private static final int MAX_LINE_LENGTH = 100;
    /**
     * Table of texts that the class looks up by index for action commands, labels, tool tips,
     * layout positions and action map keys; filled once by the static initializer.
     */
    private static final String[] strings;

    static {
        // Fills strings by reading length-prefixed chunks and passing each through splitChars and
        // xorWithKey, then sets TRUNCATION_MARKER from the finished table.
        String[] decoded = new String[48];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0013';
        int pos = -1;
        outer: while (true) {
            int key = 54;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = xorWithKey(key, splitChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        TRUNCATION_MARKER = strings[40];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u0014';
                        pos = -1;
                        break;
                }
                key = 82;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Creates a console using the given row limits.
     */
    public ConsolePanel(int hardLimit, int softLimit, String title,
              String prompt, String tooltip) {
        // The fields must be assigned before buildUi, because it creates the LineBuffer with title
        // and reads the tool tip and prompt state while wiring the UI.
        this.title = title;
        this.hardLineLimit = hardLimit;
        this.softLineLimit = softLimit;
        this.prompt = prompt;
        this.tooltip = tooltip;
        buildUi();
    }

    /**
     * Creates a console using the default row limits.
     */
    public ConsolePanel(String title, String prompt, String tooltip) {
        // Leaves hardLineLimit and softLineLimit at their initial values of 2000 and 1000.
        this.title = title;
        this.prompt = prompt;
        this.tooltip = tooltip;
        buildUi();
    }

    /**
     * Appends text to the console log with the specified character set,
     * passing each completed line to the buffer.
     */
    public void writeChars(char[] text, int offset, int length,
                           Charset charset, int flags) {
        // The listener gets the chunk exactly as it arrived, before line splitting and before any
        // LF is skipped.
        if (outputListener != null) {
            outputListener.handleNameWithKind(new String(text, offset, length),
                    MessageType.OUTPUT);
        }
        int pos = offset;
        boolean hadLineEnd = false;
        // A CR ended the previous chunk, so a LF here is the second half of that CR LF pair and is
        // dropped; when bit 0x10 of flags is set, a leading LF is also dropped if no partial line
        // is pending.
        if (crPending && length > 0 && text[pos] == '\n') {
            pos++;
        } else if ((flags & 0x10) != 0 && length > 0
                      && text[pos] == '\n' && pending.isEmpty()) {
            // Skip a leading LF when nothing is pending.
            pos++;
        }
        if ((flags & FLAG_CONTINUED) != 0) {
            continued = true;
        }

        // Append line(s) to panel.
        for (;;) {
            int nlPos = -1;
            // Finds the first CR or LF at or after pos; the cheap test against the space character
            // rules out most ordinary characters before the two comparisons.
            for (int i = pos; i < offset + length; i++) {
                if (text[i] < ' ' && (text[i] == '\n' || text[i] == '\r')) {
                    nlPos = i;
                    break;
                }
            }

            // No more line endings found.
            if (nlPos < 0) {
                // Only when this chunk completed at least one line and scrolling is not locked is
                // the current line finished, with a scroll to the end for continued output.
                if (hadLineEnd && !textArea.isScrollLocked()) {
                    finishLine();
                    if ((flags & FLAG_CONTINUED) != 0) {
                        textArea.scrollToEnd();
                    }
                }
                // Keeps the tail after the last line ending for a later write; for example
                // "ab\ncd" appends "ab" and leaves "cd" pending.
                pending.append(text, pos, offset + length - pos);
                break;
            }

            pending.append(text, pos, nlPos - pos);
            pos = nlPos + 1;
            crPending = false;
            // For "ab\r\ncd" the CR ends "ab" and the LF right after it is skipped; if the CR is
            // the chunk's last character, crPending defers that decision to the next chunk.
            if (text[nlPos] == '\r') {
                // Swallow LF if it follows CR.
                if (offset + length > pos) {
                    if (text[pos] == '\n') {
                        pos++;
                    }
                // May or may not be end of line, wait for next chunk.
                } else {
                    crPending = true;
                }
            }

            int realFlags = (continued) ? FLAG_CONTINUED : 0;
            // FLAG_NO_LINE_END is passed on only for the last line completed in this chunk, that
            // is, when no further LF follows pos.
            if ((flags & FLAG_NO_LINE_END) != 0) {
                boolean noLineEnd = true;
                for (int i = pos; i < offset + length; i++) {
                    if (text[i] == '\n') {
                        noLineEnd = false;
                        break;
                    }
                }
                if (noLineEnd) {
                    realFlags |= FLAG_NO_LINE_END;
                }
            }
            // The pending buffer joins any text left from earlier writes with this chunk's text up
            // to the line ending, so a line split across chunks is appended once, whole.
            appendLine(pending.toString(), charset, realFlags);
            hadLineEnd = true;
            continued = false;
            pending.setLength(0);
        }
    }

    /**
     * Does the same work as writeChars for a String; the line ending is the earlier of the next LF
     * and the next CR, so "a\rb\nc" yields "a" and "b" with "c" left pending.
     */
    public void writeString(String text, Charset charset, int flags) {
        if (outputListener != null) {
            outputListener.handleNameWithKind(text, MessageType.OUTPUT);
        }
        int pos = 0;
        boolean hadLineEnd = false;
        if (crPending && ! text.isEmpty() && text.charAt(0) == '\n') {
            pos++;
        } else if ((flags & 0x10) != 0 && !text.isEmpty()
                      && text.charAt(0) == '\n' && pending.isEmpty()) {
            // Skip a leading LF when nothing is pending.
            pos++;
        }
        if ((flags & FLAG_CONTINUED) != 0) {
            continued = true;
        }

        // Append line(s) to panel.
        for (;;) {
            int nlPos = text.indexOf('\n', pos);
            int crPos = text.indexOf('\r', pos);
            // When no LF remains, or a CR comes first, the CR position is used; if neither exists
            // both are -1 and the loop ends below.
            if (nlPos < 0 || (crPos >= 0 && crPos < nlPos)) {
                nlPos = crPos;
            }

            // No more line endings found.
            if (nlPos < 0) {
                if (hadLineEnd && !textArea.isScrollLocked()) {
                    finishLine();
                    if ((flags & FLAG_CONTINUED) != 0) {
                        textArea.scrollToEnd();
                    }
                }
                pending.append(text.substring(pos));
                break;
            }
            // Unlike writeChars, the completed-line mark is set here, before the line is appended,
            // but the effect on the branch above is the same.
            hadLineEnd = true;

            pending.append(text, pos, nlPos);
            pos = nlPos + 1;
            crPending = false;
            if (text.charAt(nlPos) == '\r') {
                // Swallow LF if it follows CR.
                if (text.length() > pos) {
                    if (text.charAt(pos) == '\n') {
                        pos++;
                    }
                // May or may not be end of line, wait for next chunk.
                } else {
                    crPending = true;
                }
            }

            int realFlags = (continued) ? FLAG_CONTINUED : 0;
            if ((flags & FLAG_NO_LINE_END) != 0
                      && text.indexOf('\n', pos) == -1) {
                realFlags |= FLAG_NO_LINE_END;
            }
            appendLine(pending.toString(), charset, realFlags);
            continued = false;
            pending.setLength(0);
        }
    }

    public void redraw() {
        // Moves the selection back to the first line of the latest output.
        selectIndex(firstVisibleLine);
    }

    @Override
    public void save() {
        // Resets the start of the latest output together with the text so the index never points
        // past the emptied buffer.
        firstVisibleLine = 0;
        textArea.clearAll();
    }

    @Override
    public void load() {
        textArea.reload();
    }

    @Override
    public void reset() {
        // Buffer state is reset before its view.
        textArea.resetState();
        textArea.resetView();
    }

    /**
     * Sets display options.
     * @see DisplayOption
     */
    public void setOptions(EnumSet<DisplayOption> options) {
        textArea.setDisplayOptions(options);
    }

    /**
     * Highlights the ranges of consecutive lines matching the given regular
     * expression, starting at the first line of the latest output.
     */
    public void selectMatching(String regions) {
        // The loop runs one step past the last line with matches false, so a run of matching lines
        // that reaches the end of the buffer is still closed and recorded.
        int lines = textArea.getLineCount();
        int start = -1;
        List<Integer> rangeList = new ArrayList<Integer>();
        for (int i = firstVisibleLine; i <= lines; i++) {
            // Make sure that the match for the last line finishes the range
            boolean matches = false;
            if (i < lines) {
                String line = textArea.getLine(i);
                // A line whose match overflows the stack counts as not matching.
                try {
                    // The whole line must match the expression, since String.matches anchors both
                    // ends.
                    matches = line.matches(regions);
                } catch (java.lang.StackOverflowError sofe) { }
            }
            try {
                if (matches) {
                    if (start == -1) {
                        start = i;
                    }
                } else if (start != -1) {
                    if (i - 1 > start) {
                        rangeList.add(start);
                        rangeList.add(i - 1);
                    }
                    start = -1;
                }
            } catch (java.lang.StackOverflowError sofe) {
                // rethrow hands the error back so it can be thrown with a throw statement.
                throw rethrow(sofe);
            }
        }
        textArea.setHighlightedRanges(rangeList);
    }

    @Override
    public String getLabel() {
        return title;
    }

    @Override
    public ConsoleView getConsole() {
        return textArea;
    }

    @Override
    public void requestFocus() {
        textArea.requestTextFocus();
    }

    /**
     * Completes the current line if any for an interactive console.
     */
    public void finishLine() {
        // Called by the write methods after a chunk completed lines while scrolling is unlocked.
        textArea.completeLine();
    }

    /**
     * Pauses or unpauses console activity.
     */
    public void setPaused(boolean pause) {
        paused = pause;
        // The kill action is available exactly while the console is not paused; onPaused runs only
        // when pausing.
        killAction.setAvailable(! paused);
        if (paused) {
            textArea.onPaused();
        }
    }

    /**
     * Turns automatic scrolling on updates on or off.
     * @param s - autoscroll on if true, off if false
     */
    public void setAutoScroll(boolean s) {
        // Auto scroll is stored inverted as the buffer's scroll lock, which the write methods
        // check before finishing a line and scrolling.
        textArea.setScrollLocked(!s);
    }

    /**
     * Maximizes the console in the split pane that holds it, or gives the
     * other side its share back.
     */
    public void setOptionEnabled(boolean maximized) {
        javax.swing.JSplitPane split = (javax.swing.JSplitPane) javax.swing.SwingUtilities
                .getAncestorOfClass(javax.swing.JSplitPane.class, this);
        // Outside a split pane there is nothing to resize.
        if (split == null) {
            return;
        }
        // Whether this panel is inside the bottom component decides which way the divider moves to
        // maximize it.
        boolean second = split.getBottomComponent() != null
                && javax.swing.SwingUtilities.isDescendingFrom(this, split.getBottomComponent());
        // Maximizing moves the divider to 0.0 for the bottom side or 1.0 for the top; restoring
        // uses 1 minus max(0.25, 1 minus resize weight), so a weight of 0.5 gives 0.5 and a weight
        // of 0.9 gives 0.75.
        split.setDividerLocation(maximized ? (second ? 0.0 : 1.0)
                : 1.0 - Math.max(0.25, 1.0 - split.getResizeWeight()));
    }

    public void openLogFile(File f, String title, int byteLimit,
            ContentMatcher csm, File initialDir, FileActionListener aol) {
        // The listener is set only after the buffer has opened the file, so output forwarding
        // starts from then on.
        textArea.openLogFile(f, title, byteLimit, csm, initialDir);
        outputListener = aol;
    }

    public void clearScreen() {
        textArea.clearScreen();
    }

    private void buildUi() {
        setLayout(new BorderLayout());
        // Dispatches menu and key commands by comparing the action command with entries of
        // strings; any command not matched here is passed to the main window's handleAction.
        final ActionListener al = event -> {
            String cmd = event.getActionCommand();
            if (cmd.equals(strings[23])) {
                textArea.showInEditor();
            } else if (cmd.equals(strings[8])) {
                textArea.showGoToDialog(false);
            } else if (cmd.equals(strings[20])) {
                textArea.showFindDialog(false, false);
            } else if (cmd.equals(strings[36])) {
                textArea.findNext(false);
            } else if (cmd.equals(strings[39])) {
                textArea.findNext(true);
            } else if (cmd.equals(strings[43])) {
                setOptions(EnumSet.of(DisplayOption.BLACK_TEXT));
            } else if (cmd.equals(strings[47])) {
                setOptions(EnumSet.of(DisplayOption.CSD_TO_SPACE,
                        DisplayOption.STRIP_INDENT,
                        DisplayOption.BLACK_TEXT));
            } else if (cmd.equals(strings[16])) {
                setOptions(EnumSet.of(DisplayOption.CSD_TO_SPACE,
                        DisplayOption.STRIP_INDENT));
            } else if (cmd.equals(strings[45])) {
                MainWindow.getInstance().openSettings();
            } else if (cmd.equals(strings[0])) {
                reset();
            } else {
                MainWindow.getInstance().handleAction(event);
            }
        };
        GridBagPanel buttonPanel = new GridBagPanel();
        // The kill shortcut uses K on Mac and Q elsewhere, with the menu shortcut modifier; the
        // same key is bound again further down.
        killAction = new ToggleActiveAction(this, strings[38],
                IconKey.KILL, (PlatformDetector.isMac()) ? 'K' : 'Q',
                ComponentUtil.MENU_SHORTCUT_MASK,
                strings[27],
                strings[2]);
        killAction.setAvailable(! paused);
        JButton killButton = new ActionButton(killAction);
        killButton.setDefaultCapable(false);
        killButton.setRequestFocusEnabled(false);
        buttonPanel.add(killButton, 37632);

        OptionsRunAction clearAction = new OptionsRunAction(this,
                strings[15],
                IconKey.CLEAR, (int) '\0', 0,
                strings[31],
                strings[7]);
        JButton clearButton = new ActionButton(clearAction);
        clearButton.setDefaultCapable(false);
        clearButton.setRequestFocusEnabled(false);
        buttonPanel.add(clearButton, 37760);

        OptionsResetAction copyAction = new OptionsResetAction(this,
                strings[44],
                IconKey.COPY, 'C', ComponentUtil.MENU_SHORTCUT_MASK,
                strings[30],
                strings[37]);
        JButton copyButton = new ActionButton(copyAction);
        copyButton.setDefaultCapable(false);
        copyButton.setRequestFocusEnabled(false);
        buttonPanel.add(copyButton, 37761);

        // The lambda reads textArea only when the button is toggled, so it can be created before
        // the buffer exists.
        toggleButton = ButtonFactory.createToggleButton(
                state -> textArea.setToggleState(state.isSelected()), false);
        buttonPanel.add(toggleButton, 37120);

        OptionsSetAction maximizeAction = new OptionsSetAction(this,
                false);
        JButton maximizeButton = new AutosizedButton(maximizeAction);
        maximizeButton.setMargin(new Insets(0, 0, 0, 0));
        buttonPanel.add(maximizeButton, 37248);

        OptionsUnsetAction restoreAction = new OptionsUnsetAction(this,
                true);
        JButton restoreButton = new AutosizedButton(restoreAction);
        restoreButton.setMargin(new Insets(0, 0, 0, 0));
        buttonPanel.add(restoreButton, 37017);
        buttonPanel.finishLayout();
        add(buttonPanel, strings[25]);
        // The buffer is created only after the button panel is added, and the toggle tool tip
        // below needs it for its hint text.
        textArea = new LineBuffer(new EditorDelegate(this), title);
        MenuHost.register(textArea);
        add(new JScrollPane(textArea), strings[11]);
        toggleButton.setToolTipText(strings[26]
                + textArea.getToggleHint() + "");
        // Registers an updater so the button tool tips follow changes to the charset defaults.
        CharsetDefaults.getInstance().addListener(new ButtonTooltipUpdater(this));

        InputMap im = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap am = getActionMap();
        // Each action of the buffer is stored in the panel's action map under one of its own
        // values and bound to its keystroke in the input map, so the keys work while any child has
        // focus.
        for (Action action : textArea.getActions()) {
            am.put(action.getValue(strings[12]), action);
            im.put((KeyStroke) action.getValue(strings[33]),
                    action.getValue(strings[34]));
        }
        String cAction = strings[3];
        // The menu shortcut plus C is mapped straight to copyAction rather than through the
        // dispatcher al.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_C,
                ComponentUtil.MENU_SHORTCUT_MASK), cAction);
        am.put(cAction, copyAction);
        KeyBindingAction.bind(im, KeyEvent.VK_C,
                ComponentUtil.MENU_SHORTCUT_MASK | KeyEvent.SHIFT_DOWN_MASK, am,
                strings[13], al);
        KeyBindingAction.bind(im, KeyEvent.VK_F3, 0, am,
                strings[35], al);
        KeyBindingAction.bind(im, KeyEvent.VK_F4, 0, am,
                strings[21], al);
        KeyBindingAction.bind(im, KeyEvent.VK_F4, 64, am,
                strings[1], al);
        KeyBindingAction.bind(im, KeyEvent.VK_F9, 0, am,
                strings[17], al);
        KeyBindingAction.bind(im, KeyEvent.VK_F9, 64, am,
                strings[22], al);
        String tsAction = strings[4];
        im.put(KeyStroke.getKeyStroke((PlatformDetector.isMac()) ? 'K' : 'Q',
                ComponentUtil.MENU_SHORTCUT_MASK), tsAction);
        am.put(tsAction, killAction);
        KeyBindingAction.bind(im, (PlatformDetector.isMac()) ? 'K' : 'Q',
                ComponentUtil.MENU_SHORTCUT_MASK, am, strings[27], al);
        KeyBindingAction.bind(im, KeyEvent.VK_P, ComponentUtil.MENU_SHORTCUT_MASK, am,
                strings[10], al);

        MnemonicMenu bookmarksMenu = new MnemonicMenu(strings[19]);
        // The extra bookmark items are added only when the platform check passes.
        if (PlatformDetector.isJava51Plus()) {
            bookmarksMenu.addItems(strings[5], al);
        }
        bookmarksMenu.addItems(strings[18], al);
        textArea.setPopupMenu(new BookmarksPopupMenu(
                new Object[]{"", clearAction, strings[24], null, copyAction,
                new MnemonicMenu(KeyEvent.CHAR_UNDEFINED, strings[42],
                        '\0', null, false,
                        strings[14], al), strings[28],
                new MnemonicMenu(KeyEvent.CHAR_UNDEFINED, strings[20],
                        '\0', null, false,
                        strings[29], al), textArea.getExtraMenu(), null,
                new MnemonicMenu(KeyEvent.CHAR_UNDEFINED, strings[41],
                        '\0', null, false,
                        strings[46], al), bookmarksMenu,
                null, new MnemonicMenu(KeyEvent.CHAR_UNDEFINED, strings[6],
                        '\0', null, false,
                        strings[32], al), maximizeAction, restoreAction,
                null, killAction}, al));
        // Links the buffer back to this panel before setPaused, which needs both killAction and
        // textArea to exist.
        textArea.setConsole(this);
        setPaused(false);
    }

    /**
     * Trims the buffer receiving new content.
     */
    private void trimScrollback() {
        // For example, with the default limits of 1000 and 2000, 1200 lines and firstVisibleLine
        // 900 give lineCount 1200 - 500 + 1 = 701, which is kept because it does not exceed 900;
        // firstVisibleLine then becomes 199.
        int totalLines = textArea.getLineCount();
        int lineCount = 0;

        if (totalLines > softLineLimit - 1) {
            lineCount = totalLines - softLineLimit / 2 + 1;
            // Keep the latest output.
            if (firstVisibleLine >= 0 && lineCount > firstVisibleLine) {
                lineCount = firstVisibleLine;
            }
        }
        // The hard limit overrides that protection; 2000 lines give lineCount 2000 - 1000 + 1 =
        // 1001 whatever firstVisibleLine is.
        if (totalLines > hardLineLimit - 1) {
            lineCount = totalLines - hardLineLimit / 2 + 1;
        }
        if (lineCount > 0) {
            textArea.clearLines(lineCount - 1);
        }
        // The latest-output index is shifted by the same count that was removed and clamped at 0
        // when that output was itself trimmed.
        firstVisibleLine -= lineCount;
        if (firstVisibleLine < 0) {
            firstVisibleLine = 0;
        }
    }

    /**
     * Appends the specified line to the buffer, removing old lines if the
     * limit is reached.
     */
    private void appendLine(String s, Charset charset, int flags) {
        // Trimming comes first, so the line count read next already reflects the removal.
        trimScrollback();

        int fullLines = textArea.getLineCount();

        textArea.insertText(s, flags, charset);
        boolean realContinued = (flags & FLAG_CONTINUED) != 0;
        if (realContinued) {
            sticky = true;
        }
        if (realContinued || ! sticky) {
            // A continued line, or any line while not sticky, marks the start of the latest output
            // at the line count taken before the insert; later plain lines of sticky output keep
            // that mark.
            firstVisibleLine = fullLines;
        }
        if ((flags & FLAG_NO_LINE_END) != 0) {
            sticky = false;
        }

        if (outputListener != null) {
            outputListener.handleName(s);
        }
    }

    /**
     * Builds a preview of at most 10 lines, starting at the first line of the latest output.
     */
    public String getVisibleText() {
        int totalLines = textArea.getLineCount();
        StringBuilder content = new StringBuilder();
        for (int i = firstVisibleLine;
                i < totalLines && i < firstVisibleLine + 10; i++) {
            String line = textArea.getLine(i);
            // A line of 100 characters or more is cut to MAX_LINE_LENGTH minus the length of entry
            // 9 of strings, then followed by TRUNCATION_MARKER.
            if (line.length() < MAX_LINE_LENGTH) {
                content.append(line);
            } else {
                content.append(line, 0, MAX_LINE_LENGTH - strings[9].length());
                content.append(TRUNCATION_MARKER);
            }
            content.append('\n');
        }
        String result = content.toString();
        // Output made only of whitespace and line breaks is reported as an empty string.
        return result.trim().isEmpty() ? "" : result;
    }

    private static StackOverflowError rethrow(StackOverflowError t) {
        return t;
    }

    private static char[] splitChars(String baseString) {
        // A one-character chunk has its character XORed with 31 before xorWithKey runs; longer
        // chunks are returned unchanged.
        char[] chars = baseString.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 31;
        }
        return chars;
    }

    private static String xorWithKey(int key, char[] chars) {
        // Each character is XORed with key XOR a value that cycles through seven constants by
        // position; the result is interned, so equal table entries share one String instance.
        for (int i = 0, baseLength = chars.length; i < baseLength; i++) {
            int localKey;
            switch (i % 7) {
                case 0:
                    localKey = 15;
                    break;
                case 1:
                    localKey = 102;
                    break;
                case 2:
                    localKey = 74;
                    break;
                case 3:
                    localKey = 58;
                    break;
                case 4:
                    localKey = 5;
                    break;
                case 5:
                    localKey = 59;
                    break;
                default:
                    localKey = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ localKey));
        }
        return new String(chars).intern();
    }

}
