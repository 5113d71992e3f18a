/*
 * Keeps a committed list of name/value entries next to a Swing list model, and syncFromModel
 * copies the model back into the entries. load parses an escaped, tab-separated string into both,
 * and toValueString turns the entries back into such a string. Each load, close or sync hands the
 * registered EntriesListeners a fresh array copy. The list dialog is created on the first
 * showEditor call and reused afterwards.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * Holds an editable list of name/value pairs.
 */
public class PairEditor {
    /**
     * In the flat string form, each entry takes a name field followed by a value field.
     */
    public static final int FIELDS_PER_ENTRY = 2;
    final List<NameValuePair> entries = new ArrayList<>();
    ItemListDialog editorDialog;
    final String title;
    final String description;
    final String emptyText;
    final FileType fileType;
    final FilePicker fileChooser;
    private final Collection<EntriesListener> listeners = new ArrayList<>();
    /**
     * List contents as shown; they can differ from entries until syncFromModel copies them over.
     */
    final DefaultListModel<NameValuePair> model;

    public PairEditor(
        FilePicker chooser, String title, String description,
        String emptyTip, FileType fileType
    ) {
        this.fileChooser = chooser;
        this.title = title;
        this.description = description;
        this.emptyText = emptyTip;
        this.fileType = fileType;
        this.model = new DefaultListModel<>();
    }

    public void addListener(EntriesListener l) { listeners.add(l); }

    /** Joins all entries into one escaped string. */
    public String toValueString() {
        // For example, entries (a,1) and (b,2) give the fields a, 1, b, 2, each escaped and joined
        // with tabs.
        final String[] fields = new String[FIELDS_PER_ENTRY * entries.size()];
        for (int i = 0; i < entries.size(); ++i) {
            final NameValuePair item = entries.get(i);
            fields[i * FIELDS_PER_ENTRY] = item.getName();
            fields[i * FIELDS_PER_ENTRY + 1] = item.getDisplayValue();
        }
        return StringEscapes.joinEscaped(fields);
    }

    /**
     * Shows editor dialog.
     * @param component component to display dialog around.
     */
    public void showEditor(Component component) {
        // The owner is looked up on every call, but once created the dialog keeps its first owner
        // and is only repositioned and shown again.
        final Window parentWindow = ComponentUtil.findWindow(component);
        if (editorDialog != null) {
            editorDialog.setLocationRelativeTo(component);
            editorDialog.setVisible(true);
        } else {
            ItemListDialog dialog;
            if (parentWindow instanceof Frame) {
                dialog = new ItemListDialog(
                    this, parentWindow
                );
            } else if (parentWindow instanceof Dialog) {
                dialog = new ItemListDialog(
                    this, parentWindow
                );
            } else {
                // Without a Frame or Dialog ancestor the dialog has no owner.
                dialog = new ItemListDialog(this, null);
            }
            dialog.setLocationRelativeTo(component);
            dialog.setVisible(true);
            editorDialog = dialog;
        }
    }

    /**
     * Shows add item dialog.
     * @param component component to display dialog around.
     */
    public void showAddDialog(Component component,
        String name, String defaultValue
    ) {
        final Window parentWindow = ComponentUtil.findWindow(component);
        ItemEditDialog dialog = null;
        if (parentWindow instanceof Frame) {
            dialog = new ItemEditDialog(
                this, (Frame) parentWindow
            );
        } else if (parentWindow instanceof Dialog) {
            dialog = new ItemEditDialog(
                this, (Dialog) parentWindow
            );
        } else {
            // The cast selects the Frame constructor for a null owner.
            dialog = new ItemEditDialog(this, (Frame) null);
        }
        dialog.loadValues(name, defaultValue);
        dialog.setLocationRelativeTo(component);
        dialog.setVisible(true);
        // The edit dialog is disposed once setVisible returns. While the list editor is open, the
        // model is not copied here and is taken into entries only by close.
        dialog.dispose();
        if (editorDialog == null || !editorDialog.isVisible()) syncFromModel();
    }

    /** Returns all entries. */
    public NameValuePair[] getEntries() {
        NameValuePair[] array = new NameValuePair[entries.size()];
        for (int i = 0; i < entries.size(); ++i) array[i] = entries.get(i);
        return array;
    }

    public void load(String value) {
        entries.clear();

        // value must not be null. An empty string yields one empty field and so no entries.
        final String[] fields = StringEscapes.splitFields(
            value, 0, value.length()
        );
        // The bound stops before a lone last field, so an odd field count drops the trailing name:
        // a, b, c separated by tabs gives just (a,b).
        for (int i = 0; i < fields.length - 1; i += FIELDS_PER_ENTRY) {
            final String fieldName = fields[i];
            final String scriptValue = fields[i + 1];
            final NameValuePair entry = new NameValuePair(
                fieldName, scriptValue
            );
            entries.add(entry);
        }

        // The model is rebuilt from the same objects as entries, so a later syncFromModel sees no
        // change unless the model was edited.
        model.clear();
        for (NameValuePair entry : entries) model.addElement(entry);

        notifyListeners();
    }

    public void removeListener(EntriesListener l) { listeners.remove(l); }

    /** Closes the editor dialog and takes over its entries. */
    public void close() {
        // The dialog is hidden rather than disposed, so showEditor can reuse it.
        if (editorDialog != null) editorDialog.setVisible(false);
        syncFromModel();
    }

    private void notifyListeners() {
        // No array is built when nobody listens; otherwise all listeners share one copy.
        if (listeners.isEmpty()) return;
        NameValuePair[] newEntries = getEntries();
        for (EntriesListener l : listeners) l.onEntriesChanged(newEntries);
    }

    final void syncFromModel() {
        // Compares size and then object identity at each position, so an equal but new pair counts
        // as a change. Listeners are notified even when nothing changed.
        boolean changed = entries.size() != model.getSize();
        if (!changed) {
            for (int i = 0; i < model.getSize(); ++i) {
                if (entries.get(i) != model.get(i)) {
                    changed = true;
                }
            }
        }
        if (changed) {
            entries.clear();
            for (int i = 0; i < model.getSize(); ++i) {
                entries.add(model.get(i));
            }
        }
        notifyListeners();
    }

}
