package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.undo.UndoManager;

/**
 * The text view of a text panel (the Run I/O text and other text panels): a text area whose lines can be
 * appended, searched, selected and saved, with undo, zoom, line ranges marked, and, for the Run I/O text, the
 * input typed at its end sent to the running program. A click inside a marked match follows its link.
 */
public class EditorView extends ConsoleView {
    private final EditorView2 callback;
    private final String fileName;
    private final JTextArea area = new JTextArea();
    private final UndoManager undo = new UndoManager();
    private StateListener2 undoListener;
    private TextEditorPanel owner;
    private EditorSettings settings;
    private EnumSet<DisplayOption> options = EnumSet.noneOf(DisplayOption.class);
    private boolean highlighting = true;
    private boolean lineNumbers;
    private int toolbarValue = 1;
    private String lastSearch;
    /** The start of the text typed as input (in input mode), or -1. */
    private int inputStart = -1;
    private File file;
    private Charset charset = Charset.defaultCharset();
    private FileActionListener sink;
    private final Highlighter.HighlightPainter linkPainter =
            new DefaultHighlighter.DefaultHighlightPainter(new Color(0xdd, 0xe8, 0xff));
    private final Highlighter.HighlightPainter linePainter =
            new DefaultHighlighter.DefaultHighlightPainter(new Color(0xff, 0xf4, 0xc0));

    EditorView(EditorView2 callback, boolean editable, boolean wordWrap, boolean monospaced, boolean undoable,
            String fileName) {
        setLayout(new BorderLayout());
        this.callback = callback;
        this.fileName = fileName;
        area.setEditable(editable);
        area.setLineWrap(wordWrap);
        area.setWrapStyleWord(wordWrap);
        if (monospaced) {
            area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, area.getFont().getSize()));
        }
        if (undoable) {
            area.getDocument().addUndoableEditListener((UndoableEditEvent e) -> {
                undo.addEdit(e.getEdit());
                fireUndoState();
            });
        }
        area.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (inputStart >= 0 && e.getKeyCode() == KeyEvent.VK_ENTER) {
                    e.consume();
                    sendInputLine();
                }
            }
        });
        area.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    followLink(area.viewToModel2D(e.getPoint()));
                }
            }
        });
        add(new JScrollPane(area), BorderLayout.CENTER);
        MenuHost.register(area);
    }

    private void fireUndoState() {
        if (undoListener != null) {
            undoListener.onEvent(new CommandEvent(this, undo.getRedoPresentationName(),
                    undo.getUndoPresentationName(), undo.canRedo(), undo.canUndo()));
        }
    }

    // ---- lines ----

    @Override
    public int getLineCount() {
        return area.getLineCount();
    }

    public String getLine(int line) {
        try {
            int start = area.getLineStartOffset(line);
            int end = area.getLineEndOffset(line);
            String text = area.getText(start, end - start);
            return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
        } catch (BadLocationException e) {
            return "";
        }
    }

    /** The first line shown. */
    public int getFirstLineIndex() {
        try {
            return area.getLineOfOffset(area.viewToModel2D(area.getVisibleRect().getLocation()));
        } catch (BadLocationException e) {
            return 0;
        }
    }

    @Override
    public boolean isLineVisible(int line) {
        int first = getFirstLineIndex();
        int rows = Math.max(1, area.getVisibleRect().height / Math.max(1, area.getFontMetrics(area.getFont()).getHeight()));
        return line >= first && line < first + rows;
    }

    @Override
    public void selectLine(int line) {
        try {
            area.select(area.getLineStartOffset(line), area.getLineEndOffset(line));
        } catch (BadLocationException e) {
            // no such line
        }
    }

    @Override
    public void selectDefault() {
        area.select(area.getDocument().getLength(), area.getDocument().getLength());
    }

    @Override
    public int getSelectedIndex() {
        if (area.getSelectionStart() == area.getSelectionEnd()) {
            return -1;
        }
        try {
            return area.getLineOfOffset(area.getSelectionStart());
        } catch (BadLocationException e) {
            return -1;
        }
    }

    private static final Pattern SOURCE_LINE = Pattern.compile("^\\s*(.+?\\.\\w+):(\\d+)[:,]");

    @Override
    public FileDocument getDocument(int line, boolean open) {
        Matcher m = SOURCE_LINE.matcher(getLine(line));
        if (!m.find() || !new File(m.group(1)).isFile()) {
            return null;
        }
        FileDocument doc = FileDocument.forFile(new File(m.group(1)));
        if (doc == null && open) {
            doc = FileDocument.open(m.group(1), Integer.parseInt(m.group(2)), EnumSet.noneOf(OpenFlag.class), this,
                    0L, 0);
        }
        return doc;
    }

    // ---- text ----

    public void append(String text) {
        if (inputStart >= 0) {
            inputStart = Math.min(inputStart, area.getDocument().getLength());
            area.insert(text, inputStart);
            inputStart += text.length();
        } else {
            area.append(text);
        }
        area.setCaretPosition(area.getDocument().getLength());
    }

    /** Appends output chars (of a stream type) at the end of the text; the links in it are marked as it arrives. */
    public void insertChars(char[] chars, int length, int type) {
        String text = new String(chars, 0, length);
        append(text);
        onTextAppended(text);
    }

    public void onTextAppended(String text) {
        if (settings != null) {
            markMatches();
        }
    }

    public void clear() {
        area.setText("");
        undo.discardAllEdits();
        inputStart = inputStart >= 0 ? 0 : -1;
        fireUndoState();
    }

    /** Re-reads the file of the view, when it has one. */
    public void load() {
        if (file == null) {
            return;
        }
        try {
            area.setText(Files.readString(file.toPath(), charset));
            undo.discardAllEdits();
            fireUndoState();
        } catch (IOException e) {
            Console.errorLine(file.getAbsolutePath() + ": " + ErrorMessages.messageOf(e));
        }
    }

    /** Writes the text to the file of the view, when it has one. */
    public void save() {
        if (file != null) {
            saveFile();
        }
    }

    public void saveFile() {
        if (file == null) {
            return;
        }
        try {
            Files.writeString(file.toPath(), area.getText(), charset);
            FileOperationNotifier.fireFileModified(file);
        } catch (IOException e) {
            Console.errorLine(file.getAbsolutePath() + ": " + ErrorMessages.messageOf(e));
        }
    }

    public void saveTo(OutputStream stream, Charset cs) {
        try {
            stream.write(area.getText().getBytes(cs));
            stream.flush();
        } catch (IOException e) {
            Console.errorLine(ErrorMessages.messageOf(e));
        }
    }

    /** Shows a file in the view (at a caret position); messages about it go to the sink. */
    public void openFile(File f, String name, int position, ContentMatcher project, File baseFile,
            FileActionListener sink) {
        this.file = f;
        this.sink = sink;
        this.charset = MenuHost.getCharset(f);
        load();
        area.setCaretPosition(Math.max(0, Math.min(position, area.getDocument().getLength())));
    }

    public void setEditable(boolean editable) {
        area.setEditable(editable);
    }

    public void setWordWrap(boolean wrap) {
        area.setLineWrap(wrap);
    }

    public void setLineNumbers(boolean on) {
        lineNumbers = on;
        JScrollPane pane = (JScrollPane) getComponent(0);
        if (on) {
            JTextArea numbers = new JTextArea();
            numbers.setEditable(false);
            numbers.setFont(area.getFont());
            numbers.setBackground(getBackground());
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i <= area.getLineCount(); i++) {
                sb.append(i).append('\n');
            }
            numbers.setText(sb.toString());
            pane.setRowHeaderView(numbers);
        } else {
            pane.setRowHeaderView(null);
        }
    }

    public void setOptions(OptionsHolder holder) {
        applyOptions(holder.options);
        area.setTabSize(holder.tabSize);
    }

    /** Applies display options: black text, and (for copies) CSD glyphs as spaces and no indent. */
    public void applyOptions(EnumSet<DisplayOption> opts) {
        options = opts.clone();
        area.setForeground(opts.contains(DisplayOption.BLACK_TEXT) ? Color.BLACK : null);
    }

    /** Applies a tab size (value) and the editable, word wrap and line number flags. */
    public void applyFlags(int value, boolean editable, boolean wrap, boolean numbers) {
        if (value > 0) {
            area.setTabSize(value);
        }
        area.setEditable(editable);
        area.setLineWrap(wrap);
        setLineNumbers(numbers);
    }

    public void setToolbarValue(int value) {
        toolbarValue = value;
        area.setTabSize(Math.max(1, value));
    }

    public int getToolbarValue() {
        return toolbarValue;
    }

    // ---- search, marks ----

    /** Finds the next (or previous) occurrence of the text last searched for, asking for it the first time. */
    public void search(boolean forward) {
        if (lastSearch == null || lastSearch.isEmpty()) {
            lastSearch = JOptionPane.showInputDialog(this, "Find:", fileName, JOptionPane.QUESTION_MESSAGE);
            if (lastSearch == null || lastSearch.isEmpty()) {
                return;
            }
        }
        String text = area.getText();
        int from = forward ? area.getSelectionEnd() : area.getSelectionStart() - 1;
        int at = forward ? text.indexOf(lastSearch, from) : text.lastIndexOf(lastSearch, Math.max(0, from));
        if (at < 0) {
            at = forward ? text.indexOf(lastSearch) : text.lastIndexOf(lastSearch);
        }
        if (at >= 0) {
            area.select(at, at + lastSearch.length());
        }
    }

    public void openReplaceDialog() {
        String find = JOptionPane.showInputDialog(this, "Replace:", lastSearch);
        if (find == null || find.isEmpty()) {
            return;
        }
        String with = JOptionPane.showInputDialog(this, "With:", "");
        if (with != null && area.isEditable()) {
            area.setText(area.getText().replace(find, with));
            lastSearch = find;
        }
    }

    public void gotoLine() {
        String answer = JOptionPane.showInputDialog(this, "Line:", fileName, JOptionPane.QUESTION_MESSAGE);
        try {
            int line = Integer.parseInt(answer.trim()) - 1;
            area.setCaretPosition(area.getLineStartOffset(Math.max(0, Math.min(line, area.getLineCount() - 1))));
        } catch (RuntimeException | BadLocationException e) {
            // not a line number
        }
    }

    public void applySettings(EditorSettings s) {
        settings = s;
        markMatches();
    }

    public void setHighlighting(boolean on) {
        highlighting = on;
        markMatches();
    }

    /** Marks the matches of the settings' pattern (links in the text). */
    private void markMatches() {
        removeMarks(linkPainter);
        if (!highlighting || settings == null || settings.pattern() == null) {
            return;
        }
        Matcher m = settings.pattern().matcher(area.getText());
        while (m.find()) {
            try {
                if (settings.link(m.toMatchResult()) != null) {
                    area.getHighlighter().addHighlight(m.start(), m.end(), linkPainter);
                }
            } catch (BadLocationException e) {
                // the text changed
            }
        }
    }

    /** Follows the marked match at a text offset: the settings act on it, and a link they give opens in the browser. */
    private void followLink(int offset) {
        if (!highlighting || settings == null || settings.pattern() == null) {
            return;
        }
        Matcher m = settings.pattern().matcher(area.getText());
        while (m.find() && m.start() <= offset) {
            if (offset < m.end()) {
                String link = settings.link(m.toMatchResult());
                if (link != null) {
                    UrlOpener.open(link, this);
                }
                return;
            }
        }
    }

    private void removeMarks(Highlighter.HighlightPainter painter) {
        for (Highlighter.Highlight h : area.getHighlighter().getHighlights()) {
            if (h.getPainter() == painter) {
                area.getHighlighter().removeHighlight(h);
            }
        }
    }

    /** Marks runs of lines: the list holds first and last line of each run. */
    public void setLineRanges(ArrayList ranges) {
        removeMarks(linePainter);
        for (int i = 0; i + 1 < ranges.size(); i += 2) {
            try {
                area.getHighlighter().addHighlight(area.getLineStartOffset((Integer) ranges.get(i)),
                        area.getLineEndOffset((Integer) ranges.get(i + 1)), linePainter);
            } catch (BadLocationException e) {
                // the text changed
            }
        }
    }

    public void zoom(boolean in) {
        Font f = area.getFont();
        area.setFont(f.deriveFont(Math.max(6f, f.getSize2D() + (in ? 2f : -2f))));
        if (lineNumbers) {
            setLineNumbers(true);
        }
    }

    public void resetView() {
        area.setCaretPosition(area.getDocument().getLength());
    }

    public void refresh() {
        markMatches();
        repaint();
    }

    public void updateState() {
        fireUndoState();
    }

    public void updateStatus() {
        if (callback != null) {
            callback.setTitle(fileName);
        }
    }

    // ---- edit ----

    public void undo() {
        if (undo.canUndo()) {
            undo.undo();
        }
        fireUndoState();
    }

    public void redo() {
        if (undo.canRedo()) {
            undo.redo();
        }
        fireUndoState();
    }

    public void copySelection() {
        area.copy();
    }

    public void pasteText() {
        area.paste();
    }

    public void requestEditorFocus() {
        area.requestFocusInWindow();
    }

    public void setOwner(TextEditorPanel panel) {
        owner = panel;
    }

    public void setPopupMenu(BookmarksPopupMenu menu) {
        area.addMouseListener(new MouseAdapter() {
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
                    menu.show(area, e.getX(), e.getY());
                }
            }
        });
    }

    public void setUndoStateListener(StateListener2 l) {
        undoListener = l;
        fireUndoState();
    }

    /** The menu entry that switches word wrap. */
    public JMenuItem createMenuEntry() {
        JMenuItem item = new JMenuItem("Wrap Lines");
        item.addActionListener(e -> area.setLineWrap(!area.getLineWrap()));
        return item;
    }

    /** The actions of the view, with their key strokes, for the panel's key bindings. */
    public List<Action> getActions() {
        List<Action> actions = new ArrayList<>();
        actions.add(keyAction("find-next", KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), () -> search(true)));
        actions.add(keyAction("find-previous", KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_DOWN_MASK),
                () -> search(false)));
        return actions;
    }

    private static Action keyAction(String name, KeyStroke key, Runnable run) {
        Action a = new AbstractAction(name) {
            @Override
            public void actionPerformed(ActionEvent e) {
                run.run();
            }
        };
        a.putValue(Action.ACTION_COMMAND_KEY, name);
        a.putValue(Action.ACCELERATOR_KEY, key);
        return a;
    }

    // ---- input to the running program ----

    /** Starts input mode: what is typed after the end of the text is sent to the running program on Enter. */
    public void beginInput() {
        area.setEditable(true);
        inputStart = area.getDocument().getLength();
        area.setCaretPosition(inputStart);
    }

    private void sendInputLine() {
        int end = area.getDocument().getLength();
        try {
            String line = area.getText(inputStart, end - inputStart) + "\n";
            area.append("\n");
            inputStart = area.getDocument().getLength();
            MenuHost.sendInput(line, charset);
        } catch (BadLocationException e) {
            inputStart = end;
        }
    }

    /** Sends a char to the running program; Ctrl-D (4) ends its input. */
    public void sendChar(char c, boolean echo) {
        if (c == '\u0004') {
            MenuHost.endInput();
        } else {
            MenuHost.sendInput(String.valueOf(c), charset);
        }
        if (echo) {
            area.append(String.valueOf(c));
        }
    }

    /** Controls the running program: 0 ends it; other codes resume input mode. */
    public void sendControl(int code) {
        if (code == 0) {
            MenuHost.endCurrentRun(false);
        } else {
            beginInput();
        }
    }
}
