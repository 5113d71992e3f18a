package unnamed;

import java.awt.Component;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Small dialogs that ask the user to choose a value.
 */
public final class ChoiceDialogs {
    private ChoiceDialogs() {
    }

    /**
     * Asks for a number from 0 to the maximum, starting at the current one; a confirmed choice is
     * handed to the consumer.
     */
    public static void choose(Component parent, Integer current, String title, int maximum,
            Consumer<Integer> onChoice) {
        // No current value starts at the maximum; an out-of-range one is clamped, e.g. 12 with
        // maximum 10 starts at 10.
        final int start = current == null ? maximum : Math.max(0, Math.min(maximum, current));
        final JSpinner spinner = new JSpinner(new SpinnerNumberModel(start, 0, maximum, 1));
        final int answer = JOptionPane.showConfirmDialog(parent, spinner, title,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            // The spinner model holds Integers, since its start, bounds and step are ints.
            onChoice.accept((Integer) spinner.getValue());
        }
    }
}
