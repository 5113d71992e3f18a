/*
 * Swing action that redoes one edit through a shared UndoManager when its text component is
 * editable.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

class RedoAction extends AbstractAction {
    final JTextComponent textComponent;
    final UndoManager undoManager;

    RedoAction(JTextComponent textComponent, UndoManager undoManager) {
        super();
        this.textComponent = textComponent;
        this.undoManager = undoManager;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // canRedo is checked first because UndoManager.redo throws CannotRedoException when
        // nothing is left to redo.
        if(textComponent.isEditable() && undoManager.canRedo()) {
            undoManager.redo();
        }
    }
}
