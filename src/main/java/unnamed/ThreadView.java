package unnamed;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** The output tab of the debugger panel: the text the debug session prints. */
public class ThreadView extends JTextArea {

    private TreeSource source;

    public ThreadView() {
        setEditable(false);
        setLineWrap(false);
    }

    /** Shows the output of that session from now on (nothing when null). */
    public void setSource(TreeSource session) {
        // The same session again keeps the text shown so far.
        if (this.source == session) {
            return;
        }
        // The old session stops writing here before the new one starts.
        if (this.source != null) {
            this.source.setOutput(null);
        }
        this.source = session;
        setText("");
        if (session != null) {
            // Output may come from any thread; append runs on the event thread, in arrival order.
            session.setOutput(text -> SwingUtilities.invokeLater(() -> append(text)));
        }
    }
}
