/*
 * Builds a right-click edit menu for a text component, with undo and redo driven by the given
 * UndoManager followed by cut, copy, paste and select all taken from the component's own action
 * map. Each item's enabled state is fixed when the menu is built, so a fresh menu is needed each
 * time it is shown.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/** Context menus of text fields. */
public final class ContextMenus {
    private ContextMenus() {
    }

    /** The edit menu of a text field with undo and redo: undo, redo, cut, copy, paste and select all. */
    public static JPopupMenu create(JTextComponent text, UndoManager undoManager) {
        JPopupMenu menu = new JPopupMenu();
        // The item text comes from the UndoManager's presentation name, so it already reads as
        // "Undo" plus the edit's name.
        JMenuItem undo = menu.add(undoManager.getUndoPresentationName());
        undo.setEnabled(text.isEditable() && undoManager.canUndo());
        undo.addActionListener(new UndoAction(text, undoManager));
        JMenuItem redo = menu.add(undoManager.getRedoPresentationName());
        redo.setEnabled(text.isEditable() && undoManager.canRedo());
        redo.addActionListener(new RedoAction(text, undoManager));
        menu.addSeparator();
        // True only when a non-empty range is selected; cut and copy need one.
        boolean selection = text.getSelectionStart() != text.getSelectionEnd();
        String[] names = {DefaultEditorKit.cutAction, DefaultEditorKit.copyAction, DefaultEditorKit.pasteAction,
                DefaultEditorKit.selectAllAction};
        for (String name : names) {
            Action a = text.getActionMap().get(name);
            // Skip any edit action the component's action map lacks rather than adding an empty
            // item.
            if (a == null) continue;
            JMenuItem item = menu.add(a);
            // Turns the action name into a label, for example "cut-to-clipboard" becomes "Cut to
            // clipboard" and "select-all" becomes "Select all".
            item.setText(name.substring(0, 1).toUpperCase() + name.substring(1).replaceAll("([A-Z])", " $1").replace("-", " "));
            // Every item needs an enabled component; cut also needs a selection and an editable
            // text, copy a selection, and paste an editable text.
            boolean enabled = text.isEnabled();
            if (name.equals(DefaultEditorKit.cutAction)) enabled &= selection && text.isEditable();
            else if (name.equals(DefaultEditorKit.copyAction)) enabled &= selection;
            else if (name.equals(DefaultEditorKit.pasteAction)) enabled &= text.isEditable();
            item.setEnabled(enabled);
        }
        return menu;
    }
}
