package solsavo.viewer.text;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;

/**
 * Field of a StringListView's jump bar that takes an element index; Enter scrolls the list to it.
 */
@SuppressWarnings("serial")
class JumpField extends JTextField {
    final StringListView view;

    JumpField (StringListView view, int columns, String description) {
        super (columns);
        this.view = view;
        setToolTipText (description);
        getAccessibleContext ().setAccessibleName (description);
        addActionListener (e -> jump ());
    }

    private void jump () {
        final JComponent list = view.getItemList ();
        if (!(list instanceof JList<?> jList)) {
            return;
        }
        try {
            jList.ensureIndexIsVisible (Integer.parseInt (getText ().trim ()));
        } catch (final NumberFormatException ignored) {
        }
    }
}
