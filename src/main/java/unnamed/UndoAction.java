/*
 * Swing action that undoes one edit through a shared UndoManager when its text component is
 * editable.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

class UndoAction extends AbstractAction {
    final JTextComponent textComponent;
    final UndoManager undoManager;

    UndoAction(JTextComponent textComponent, UndoManager undoManager) {
        super();
        this.textComponent = textComponent;
        this.undoManager = undoManager;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // canUndo is checked first because UndoManager.undo throws CannotUndoException when
        // nothing is left to undo.
        if(textComponent.isEditable() && undoManager.canUndo()) {
            undoManager.undo();
        }
    }
}
