package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * Asks for one entry of the debugger's list of excluded classes and methods: a new one to add,
 * or a changed text for the selected row.
 */
class EditDialog extends SolsaVoDialog {
    private final TitleManager manager;
    private final boolean adding;
    private final JTextField field = new JTextField(40);
    /** The row being changed, or -1 while adding. */
    private int row = -1;

    EditDialog(TitleManager manager, boolean adding) {
        super(manager.dialog);
        this.manager = manager;
        this.adding = adding;
        setTitle(adding ? "Add Entry" : "Edit Entry");
        JPanel content = new JPanel(new BorderLayout(6, 6));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(field, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> apply());
        cancel.addActionListener(e -> setVisible(false));
        field.addActionListener(e -> apply());
        buttons.add(ok);
        buttons.add(cancel);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        pack();
    }

    /** Empties the field for a new entry. */
    void reset() {
        row = -1;
        field.setText("");
    }

    /** Shows the readable text of that row of the list for changing. */
    void loadRow(int index) {
        row = index;
        field.setText(((ListItem2) manager.tableModel.getRowValue(index)).fullText);
        field.selectAll();
    }

    private void apply() {
        ListItem2 item;
        // Enter in the field applies like OK; on a syntax error the warning is shown and the
        // dialog stays open with the text.
        try {
            item = new ListItem2(TitleManager.normalizeInput(field.getText()));
        } catch (SyntaxException e) {
            Dialogs.showWarning(this, e.getMessage());
            return;
        }
        // A dialog opened for adding always adds, and so does an edit dialog after reset(); an
        // entry equal to an existing row is not added again.
        if (adding || row < 0) {
            if (!manager.tableModel.containsRow(item)) {
                manager.tableModel.addRow(item);
            }
        } else {
            // The new entry keeps the enabled state of the row it replaces; only its text comes
            // from the field.
            item.enabled = ((ListItem2) manager.tableModel.getRowValue(row)).enabled;
            manager.tableModel.setRow(row, item);
        }
        setVisible(false);
    }
}
