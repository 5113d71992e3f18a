package unnamed;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.JTextComponent;

/**
 * An open document: a file shown for editing in a window of the main window's desktop. The documents are
 * kept in a registry; listeners hear when documents open, close and are saved.
 */
public class FileDocument {
    /** Opens a file in a window at a line (from 1; 0 or less for none); the main window sets it. */
    interface Opener {
        void open(File file, int line);
    }

    static Opener opener;

    private static final List<FileDocument> documents = new ArrayList<>();
    private static final ListenerList<ProjectListener> projectListeners = new ListenerList<>();
    private static final ListenerList<EditorListener> editorListeners = new ListenerList<>();
    private static final ListenerList<FileEventListener> fileEventListeners = new ListenerList<>();
    private static final ListenerList<SessionListener> sessionListeners = MenuHost.sessionListeners;
    private static final ListenerList<TreeListener> treeListeners = new ListenerList<>();

    private final File file;
    private final JTextComponent text;
    private final JInternalFrame frame;
    private final Charset charset;
    /** The text as it was last read or written. */
    private String savedText;

    private FileDocument(File file, JTextComponent text, JInternalFrame frame, Charset charset) {
        this.file = file.getAbsoluteFile();
        this.text = text;
        this.frame = frame;
        this.charset = charset;
        this.savedText = text.getText();
    }

    /** Registers the window of a file that was opened; the document is forgotten when the window closes. */
    static FileDocument register(File file, JTextComponent text, JInternalFrame frame, Charset charset) {
        FileDocument doc = new FileDocument(file, text, frame, charset);
        synchronized (documents) {
            documents.add(doc);
        }
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                doc.forget();
            }
        });
        for (ProjectListener l : projectListeners.getListeners()) {
            l.onOpen(new TextEvent(doc.file.getAbsolutePath()));
        }
        return doc;
    }

    private void forget() {
        boolean removed;
        synchronized (documents) {
            removed = documents.remove(this);
        }
        if (removed) {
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

    // ---- the registry ----

    /** The open document of a file, or null. */
    public static FileDocument forFile(File f) {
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
        return mark instanceof Boolean changed ? changed : !text.getText().equals(savedText);
    }

    /** Writes the text to the file when it changed; returns whether the file is up to date. */
    public boolean autoSave() {
        String current = text.getText();
        if (current.equals(savedText)) {
            return true;
        }
        try {
            Files.writeString(file.toPath(), current, charset);
        } catch (IOException e) {
            Console.errorLine(file.getAbsolutePath() + ": " + ErrorMessages.messageOf(e));
            return false;
        }
        savedText = current;
        FileOperationNotifier.fireFileModified(file);
        for (ProjectListener l : projectListeners.getListeners()) {
            l.onSave(new NameEvent(file.getName(), file.getAbsolutePath()));
        }
        return true;
    }

    /** Closes the window of the document; with save, its changes are written first. */
    public void close(boolean save) {
        if (save) {
            autoSave();
        }
        frame.dispose();
        forget();
    }
}
