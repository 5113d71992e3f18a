package solsavo;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Gives the editor of an undo combo box its saved client property back while the list is shown, and
 * takes it away again when the list closes.
 */
class EditorPopupListener implements PopupMenuListener {
    final UndoComboBox<?> comboBox;

    EditorPopupListener(UndoComboBox<?> comboBox) {
        this.comboBox = comboBox;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // True while the list is shown.
        comboBox.updateEditorProperty(true);
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        comboBox.updateEditorProperty(false);
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        // A cancelled popup gets the same closed state as a hidden one.
        comboBox.updateEditorProperty(false);
    }
}
