/*
 * Non-modal dialog with two combo boxes that edit the debug mode and the safety level held by a
 * MenuBuilder. Each combo lists the labels of its enum's values. A selection is mapped back to the
 * enum value by matching its label and passed to the builder at once. The mode combo can be locked
 * while a session is active.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The debugger's settings: how it runs the program and how cautious its calls into the
 * program are. The debug mode can only change while no session runs.
 */
public class SettingsDialog extends JDialog {

    final JComboBox<String> modeCombo = new JComboBox<>();
    final JComboBox<String> safetyCombo = new JComboBox<>();

    public SettingsDialog(MenuBuilder builder, Frame owner) {
        // Passing false makes the dialog non-modal, so the main window stays usable while it is
        // open.
        super(owner, "Debugger Settings", false);
        for (DebugMode mode : DebugMode.values()) {
            modeCombo.addItem(mode.getLabel());
        }
        for (SafetyLevel level : SafetyLevel.values()) {
            safetyCombo.addItem(level.getLabel());
        }
        // The current values are selected before the action listeners are added, so this initial
        // selection does not call the builder's setters.
        modeCombo.setSelectedItem(builder.getDebugMode().getLabel());
        safetyCombo.setSelectedItem(builder.getSafetyLevel().getLabel());
        modeCombo.addActionListener(e -> {
            for (DebugMode mode : DebugMode.values()) {
                // Each value whose label equals the selected text is set. If two values shared a
                // label, the last one would win.
                if (mode.getLabel().equals(modeCombo.getSelectedItem())) {
                    builder.setDebugMode(mode);
                }
            }
        });
        safetyCombo.addActionListener(e -> {
            for (SafetyLevel level : SafetyLevel.values()) {
                if (level.getLabel().equals(safetyCombo.getSelectedItem())) {
                    builder.setSafetyLevel(level);
                }
            }
        });
        // Two rows by two columns: a label on the left and its combo on the right, with 6-pixel
        // gaps.
        JPanel fields = new JPanel(new GridLayout(2, 2, 6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel("Debug mode:"));
        fields.add(modeCombo);
        fields.add(new JLabel("Safety level:"));
        fields.add(safetyCombo);
        JButton close = new JButton("Close");
        // The dialog is only hidden, not disposed, so it can be shown again with its combos
        // intact.
        close.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel();
        buttons.add(close);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /** While a session runs, its debug mode stays as it was started. */
    public void setSessionActive(boolean active) {
        // Only the mode combo is locked. The safety level stays editable during a session.
        modeCombo.setEnabled(!active);
    }
}
