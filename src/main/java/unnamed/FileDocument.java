package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DocumentFilter;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * An open document: a file shown for editing in a window of the main window's desktop. The documents are
 * kept in a registry; listeners hear when documents open and close, when their windows are activated, and when a
 * file moves to another name.
 */
public class FileDocument {
    /** Opens a file in a window at a line (from 1; 0 or less for none); the main window sets it. */
    interface Opener {
        void open(File file, int line);
    }

    /**
     * Null until the main window sets it; until then open only finds documents already open.
     */
    static Opener opener;

    /**
     * Guarded by its own lock; listeners are always called outside that lock.
     */
    private static final List<FileDocument> documents = new ArrayList<>();
    private static final ListenerList<ProjectListener> projectListeners = new ListenerList<>();
    private static final ListenerList<EditorListener> editorListeners = new ListenerList<>();
    private static final ListenerList<FileEventListener> fileEventListeners = new ListenerList<>();
    /**
     * The same list MenuHost uses, so a listener added here also hears the hosts' sessions.
     */
    private static final ListenerList<SessionListener> sessionListeners = MenuHost.sessionListeners;
    private static final ListenerList<TreeListener> treeListeners = new ListenerList<>();

    private final File file;
    private final JTextComponent text;
    private final JInternalFrame frame;
    private final Charset charset;
    /** The text as it was last read or written. */
    private String savedText;
    /** The host of the file, once the main window gave the document one: it runs the file. */
    private MenuHost host;
    /** Whether the program (not a key in the text) is changing the text now. */
    private boolean programEdit;
    /** The scroll position of the text last told. */
    private Point scrolled = new Point();

    private FileDocument(File file, JTextComponent text, JInternalFrame frame, Charset charset) {
        // Stored absolute, because forFile compares absolute Files. File.equals compares path
        // strings, so two spellings of one file do not match.
        this.file = file.getAbsoluteFile();
        this.text = text;
        this.frame = frame;
        this.charset = charset;
        // The loaded text counts as saved, so a freshly opened window is not modified.
        this.savedText = text.getText();
    }

    /** Registers the window of a file that was opened; the document is forgotten when the window closes. */
    static FileDocument register(File file, JTextComponent text, JInternalFrame frame, Charset charset) {
        FileDocument doc = new FileDocument(file, text, frame, charset);
        synchronized (documents) {
            // The document is registered before the listeners are attached and before onOpen is
            // told, so a listener can already find it.
            documents.add(doc);
        }
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                // close() also calls forget after dispose; the removal check in forget makes the
                // second call do nothing.
                doc.forget();
            }

            @Override
            public void internalFrameActivated(InternalFrameEvent e) {
                doc.activated(true);
            }

            @Override
            public void internalFrameDeactivated(InternalFrameEvent e) {
                doc.activated(false);
            }
        });
        // closing the window with changes asks first; close(false) drops them
        frame.addVetoableChangeListener(e -> {
            // Only a change to closed is vetoed; the thrown veto keeps the window open.
            if (JInternalFrame.IS_CLOSED_PROPERTY.equals(e.getPropertyName()) && Boolean.TRUE.equals(e.getNewValue())
                    && !doc.confirmDiscard()) {
                throw new PropertyVetoException("kept open", e);
            }
        });
        text.addCaretListener(e -> doc.cursorMoved(e.getDot()));
        // Scrolling is reported only when the text sits directly in a viewport.
        if (text.getParent() instanceof JViewport view) {
            view.addChangeListener(e -> doc.scrolled(view.getViewPosition()));
        }
        for (ProjectListener l : projectListeners.getListeners()) {
            l.onOpen(new TextEvent(doc.file.getAbsolutePath()));
        }
        return doc;
    }

    /**
     * Makes the host of the file of a file window: it runs the file, watches it on disk and hears the edits of
     * its text; it is closed with the window.
     */
    MenuHost attachHost() {
        host = new MenuHost(file, charset);
        host.watch();
        // Edits are reported only for an AbstractDocument, because a filter can only be set on
        // one.
        if (text.getDocument() instanceof AbstractDocument d) {
            d.setDocumentFilter(new EditReporter(new RootListenerForwarder(host)));
        }
        return host;
    }

    private void forget() {
        boolean removed;
        synchronized (documents) {
            removed = documents.remove(this);
        }
        // Only the call that actually removed the document closes the host and tells onClose, so
        // listeners hear each close once.
        if (removed) {
            if (host != null) {
                host.close();
            }
            for (ProjectListener l : projectListeners.getListeners()) {
                l.onClose(new TextEvent(file.getAbsolutePath()));
            }
        }
    }

    // ---- listeners ----

    public static void addListener(ProjectListener l) {
        projectListeners.add(l);
    }

    public static void removeListener(ProjectListener l) {
        projectListeners.remove(l);
    }

    public static void addListener(EditorListener l) {
        editorListeners.add(l);
    }

    public static void removeListener(EditorListener l) {
        editorListeners.remove(l);
    }

    public static void addListener(FileEventListener l) {
        fileEventListeners.add(l);
    }

    public static void removeListener(FileEventListener l) {
        fileEventListeners.remove(l);
    }

    public static void addListener(SessionListener l) {
        sessionListeners.add(l);
    }

    public static void removeListener(SessionListener l) {
        sessionListeners.remove(l);
    }

    public static void addListener(TreeListener l) {
        treeListeners.add(l);
    }

    public static void removeListener(TreeListener l) {
        treeListeners.remove(l);
    }

    /** Tells the project listeners that a file now stands under another name: moved, renamed or saved as. */
    static void renamed(File from, File to) {
        for (ProjectListener l : projectListeners.getListeners()) {
            // Both names are given as absolute paths.
            l.onSave(new NameEvent(from.getAbsolutePath(), to.getAbsolutePath()));
        }
    }

    /** Tells the project listeners that the window of the document was activated or deactivated. */
    private void activated(boolean active) {
        for (ProjectListener l : projectListeners.getListeners()) {
            // the main window has one desktop, number 0
            l.onRename(new LevelEvent(file.getAbsolutePath(), 0, active));
        }
    }

    /** Tells the editor listeners about a compile, run or debug that ended, with its input and output. */
    static void userAction(OutputCapture action) {
        for (EditorListener l : editorListeners.getListeners()) {
            l.onEdit(action);
        }
    }

    /** The editor commands that edits are told as, by the names of the text's actions. */
    private static final Map<String, EditAction> EDIT_ACTIONS = Map.of(DefaultEditorKit.insertBreakAction,
            EditAction.RETURN, DefaultEditorKit.insertTabAction, EditAction.TAB, DefaultEditorKit.deletePrevCharAction,
            EditAction.BACKSPACE, DefaultEditorKit.deletePrevWordAction, EditAction.BACKSPACE,
            DefaultEditorKit.deleteNextCharAction, EditAction.DELETE, DefaultEditorKit.deleteNextWordAction,
            EditAction.DELETE, DefaultEditorKit.cutAction, EditAction.CUT, DefaultEditorKit.pasteAction, EditAction.PASTE);

    /** The line (from 0) and column (from 0) of an offset in the text. */
    private int[] lineAndColumn(int offset) {
        Element root = text.getDocument().getDefaultRootElement();
        int line = root.getElementIndex(offset);
        return new int[] {line, offset - root.getElement(line).getStartOffset()};
    }

    /**
     * Tells the model listener of the host about each edit of the text, by the key in the text that made it (a
     * typed character, or the action bound to the key); when the program replaces all the text, the new text.
     */
    private final class EditReporter extends DocumentFilter {
        private final ModelListener model;

        EditReporter(ModelListener model) {
            this.model = model;
        }

        @Override
        public void insertString(FilterBypass fb, int offset, String s, AttributeSet a) throws BadLocationException {
            // Inserts and removes go through replace, so every edit is reported in one place.
            replace(fb, offset, 0, s, a);
        }

        @Override
        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            replace(fb, offset, length, "", null);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet a)
                throws BadLocationException {
            // The event being dispatched tells who made the edit: a key event from this text is
            // the user, and anything else is the program.
            AWTEvent e = EventQueue.getCurrentEvent();
            KeyEvent key = e instanceof KeyEvent k && k.getSource() == text ? k : null;
            String inserted = s == null ? "" : s;
            // Positions and removed text are taken before fb.replace, because after it the old
            // offsets and the removed text are gone.
            int[] from = lineAndColumn(offset);
            int[] to = lineAndColumn(offset + length);
            // An edit with length 0 is an INSERT. The text given is the removed text for a delete
            // and the inserted text otherwise.
            Element2 edit = new Element2(length == 0 ? EditKind.INSERT : inserted.isEmpty() ? EditKind.DELETE
                    : EditKind.REPLACE, from[0], from[1], to[0], to[1],
                    inserted.isEmpty() ? fb.getDocument().getText(offset, length) : inserted);
            // A program edit covering the whole document is reported as the whole new text. This
            // includes any program insert into an empty document, since both lengths are 0.
            boolean all = key == null && length == fb.getDocument().getLength();
            // Set only while fb.replace runs, so the caret moves it causes are not told; the
            // finally clears it even when the replace throws.
            programEdit = key == null;
            try {
                fb.replace(offset, length, s, a);
            } finally {
                programEdit = false;
            }
            if (all) {
                model.onModelChanged(new TextEvent2(file.getAbsolutePath(), text.getText()));
                return;
            }
            // A typed key is CHAR_TYPED. A pressed key is looked up by the name of the action
            // bound to it; String.valueOf turns "no binding" into "null", which is not in the map,
            // so it becomes UNUSED.
            EditAction kind = key == null ? EditAction.UNUSED : key.getID() == KeyEvent.KEY_TYPED
                    ? EditAction.CHAR_TYPED
                    : EDIT_ACTIONS.getOrDefault(String.valueOf(text.getInputMap().get(KeyStroke.getKeyStrokeForEvent(key))),
                            EditAction.UNUSED);
            model.onTextChanged(new ElementListTextEvent(file.getAbsolutePath(), List.of(edit), kind, false));
        }
    }

    /**
     * Tells the file event listeners where the caret is: moved by a key or the mouse in the text, or by the program
     * (a find selects, a jump to a line does not). The moves that the program's edits make are not told.
     */
    private void cursorMoved(int dot) {
        if (programEdit) {
            return;
        }
        AWTEvent e = EventQueue.getCurrentEvent();
        // With no current event, or one from elsewhere, a selection means a find and no selection
        // means a jump to a line.
        Format how = e == null || e.getSource() != text
                ? (text.getSelectionStart() != text.getSelectionEnd() ? Format.FIND : Format.GOTO_LINE)
                : e instanceof MouseEvent ? (e.getID() == MouseEvent.MOUSE_DRAGGED ? Format.MOUSE_DRAG : Format.MOUSE_CLICK)
                : Format.KEY;
        int[] at = lineAndColumn(dot);
        for (FileEventListener l : fileEventListeners.getListeners()) {
            l.onEvent(new RangeTextEvent(file.getAbsolutePath(), at[0], at[1], how));
        }
    }

    /**
     * Tells the tree listeners that the view of the text scrolled: its position (y, x), the height of a line, and
     * whether the user scrolled it (the wheel or a scroll bar) rather than the view following the caret.
     */
    private void scrolled(Point at) {
        // Only changes are told; the first position (0, 0) equals the initial point, so it is not
        // told.
        if (at.equals(scrolled)) {
            return;
        }
        scrolled = at;
        AWTEvent e = EventQueue.getCurrentEvent();
        // Input events from anything other than the text (a scroll bar, the wheel on the pane)
        // count as the user; keys in the text move the caret and the view follows.
        boolean user = e instanceof InputEvent && e.getSource() != text;
        int lineHeight = text.getFontMetrics(text.getFont()).getHeight();
        for (TreeListener l : treeListeners.getListeners()) {
            l.onChange(new RangeEvent(file.getAbsolutePath(), at.y, at.x, lineHeight, user));
        }
    }

    // ---- the registry ----

    /** The open document of a file, or null. */
    public static FileDocument forFile(File f) {
        // Compared as absolute Files, the same form the constructor stores.
        File abs = f.getAbsoluteFile();
        synchronized (documents) {
            for (FileDocument doc : documents) {
                if (doc.file.equals(abs)) {
                    return doc;
                }
            }
        }
        return null;
    }

    public static FileDocument find(File f) {
        return forFile(f);
    }

    /** Opens a file in a window (or brings its window up) at a line; the document, or null when it failed. */
    public static FileDocument open(String path, int line, EnumSet<OpenFlag> flags, Component parent, long unused,
            int unused2) {
        File f = new File(path);
        // Without an opener, only a document that is already open is found.
        if (opener != null) {
            opener.open(f, line);
        }
        return forFile(f);
    }

    // ---- a document ----

    public File getFile() {
        return file;
    }

    public String getText() {
        return text.getText();
    }

    /** The text as chars. */
    public CharArrayKey getContent() {
        CharArrayKey key = new CharArrayKey();
        key.chars = text.getText().toCharArray();
        // The length covers the whole array, that is, all of the text.
        key.length = key.chars.length;
        return key;
    }

    /** The line of the caret, from 1. */
    public int getCaretLine() {
        return text.getDocument().getDefaultRootElement().getElementIndex(text.getCaretPosition()) + 1;
    }

    /** Brings the window of the document to the front; with focus, the text gets the keyboard focus. */
    public void select(boolean focus) {
        try {
            // The window is restored from an icon first. A veto leaves the window as it is, but it
            // is still brought to the front.
            frame.setIcon(false);
            frame.setSelected(true);
        } catch (PropertyVetoException e) {
            // the window stays as it is
        }
        frame.toFront();
        if (focus) {
            text.requestFocusInWindow();
        }
    }

    /**
     * Whether the text differs from the file: as the window marks it (its "changed" mark) when it keeps one, else
     * against the text as last read or written.
     */
    public boolean isModified() {
        Object mark = text.getClientProperty("changed");
        // A Boolean "changed" mark always wins; only without one is the text compared with
        // savedText.
        return mark instanceof Boolean changed ? changed : !text.getText().equals(savedText);
    }

    /** Whether the file had a byte order mark: reading leaves it as a U+FEFF at the start of the text. */
    boolean hasBom() {
        return text.getText().startsWith("\uFEFF");
    }

    /** The text to write: without the U+FEFF of a byte order mark, which the writer puts back. */
    String textToWrite() {
        String current = text.getText();
        // Drops only the single leading U+FEFF.
        return hasBom() ? current.substring(1) : current;
    }

    /**
     * Writes the text to the file when it changed (with a byte order mark when the file had one) and clears the
     * window's changed mark; returns whether the file is up to date.
     */
    public boolean autoSave() {
        String current = text.getText();
        // Unchanged text writes nothing, but the changed mark is still cleared below.
        if (!current.equals(savedText)) {
            String error = FileUtil.writeText(file, charset, hasBom() ? EnumSet.of(SaveCheckOption.BOM)
                    : EnumSet.noneOf(SaveCheckOption.class), textToWrite());
            if (error != null) {
                // On failure savedText stays as it was, so the text still counts as changed and
                // the next save tries again.
                Console.errorLine(file.getAbsolutePath() + ": " + error);
                return false;
            }
            // savedText keeps the leading U+FEFF, like the text it is compared with.
            savedText = current;
            FileOperationNotifier.fireFileModified(file);
        }
        // The mark is set only on windows that already keep one; setting it elsewhere would make
        // isModified trust the mark from then on.
        if (text.getClientProperty("changed") != null) {
            text.putClientProperty("changed", Boolean.FALSE);
        }
        return true;
    }

    /**
     * Whether the window may close: when the text has changes, asks whether to save them (Save writes them,
     * Discard drops them, Cancel keeps the window open).
     */
    boolean confirmDiscard() {
        if (!isModified()) {
            return true;
        }
        SaveChoice choice = Dialogs.askSaveChoice(frame, file.getName() + " has changes that are not saved.",
                "Save~Discard~");
        // Save allows closing only if the write worked; Cancel, or any choice other than Save or
        // Discard, keeps the window open.
        return choice == SaveChoice.SAVE ? autoSave() : choice == SaveChoice.DISCARD;
    }

    /** Closes the window of the document; with save, its changes are written first. */
    public void close(boolean save) {
        // A failed save leaves the window and the document open.
        if (save && !autoSave()) {
            return;
        }
        // dispose does not go through the closing veto, so no question is asked here.
        frame.dispose();
        forget();
    }
}
