package unnamed;

import javax.swing.JPanel;

/**
 * A text view made of lines (the Run I/O text, an editor view): its lines can be counted, selected and tested
 * for visibility, and a line may name a document to go to.
 */
public abstract class ConsoleView extends JPanel {
    public abstract int getLineCount();

    /** The document a line refers to (a source file named in it), opening it when open is set; or null. */
    public abstract FileDocument getDocument(int line, boolean open);

    public abstract boolean isLineVisible(int line);

    public abstract void selectLine(int line);

    /** Selects the line that is selected when nothing else is (none). */
    public abstract void selectDefault();

    /** The selected line, or -1. */
    public abstract int getSelectedIndex();
}
