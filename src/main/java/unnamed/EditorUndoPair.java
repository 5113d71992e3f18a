package unnamed;

import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * Immutable pairing of a Swing text component with an UndoManager kept alongside it.
 */
record EditorUndoPair(JTextComponent editor, UndoManager undoManager) {
}
