/*
 * Shows a modal OK/Cancel dialog with a single-selection list of the main-class entries,
 * preselects the entry whose class name equals the preferred one, and returns the choice as a
 * Selection. A double click on a selected row sets the pane's value to OK, which closes the dialog
 * just as the OK button does.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JLabel;

/** Asks which of several classes with a main method a run (or debug) starts. */
final class ItemChooser {
    private final Component parent;
    private final List<MainClassEntry> entries;
    private final String preferred;
    private final boolean debug;

    /**
     * @param preferred the class name chosen last time, selected first; may be null
     */
    ItemChooser(Component parent, List<MainClassEntry> entries, String preferred, boolean debug) {
        this.parent = parent;
        this.entries = entries;
        this.preferred = preferred;
        this.debug = debug;
    }

    /** Shows the choice; the chosen class, or null when the user cancelled. */
    Selection show() {
        JList<MainClassEntry> list = new JList<>(entries.toArray(new MainClassEntry[0]));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Starts at 0 so the first entry stays selected when preferred is null or matches nothing;
        // the loop does not stop early, so with duplicate class names the last match wins.
        int index = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).className.equals(preferred)) {
                index = i;
            }
        }
        list.setSelectedIndex(index);
        // At most 12 rows show at once; longer lists scroll.
        list.setVisibleRowCount(Math.min(12, entries.size()));
        JOptionPane pane = new JOptionPane(null, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JPanel panel = new JPanel(new BorderLayout(0, 6));
        panel.add(new JLabel("Choose the class to " + (debug ? "debug:" : "run:")), BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        pane.setMessage(panel);
        var dialog = pane.createDialog(parent, debug ? "Debug" : "Run");
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && list.getSelectedValue() != null) {
                    pane.setValue(JOptionPane.OK_OPTION);
                }
            }
        });
        // The modal dialog blocks here until the pane gets a value or the window closes, so the
        // choice can be read right after.
        dialog.setVisible(true);
        dialog.dispose();
        Object value = pane.getValue();
        MainClassEntry chosen = list.getSelectedValue();
        // Cancel or closing the window gives null, as does OK with no row selected.
        if (!(value instanceof Integer) || (Integer) value != JOptionPane.OK_OPTION || chosen == null) {
            return null;
        }
        return new Selection(chosen, chosen.className);
    }
}
