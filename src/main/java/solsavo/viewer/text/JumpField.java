package solsavo.viewer.text;

import javax.swing.JComponent;
import javax.swing.JList;

/**
 * Field of a StringListView's jump bar that takes an element index; Enter scrolls the list to it.
 */
@SuppressWarnings("serial")
class JumpField extends NavigationField {
    final StringListView view;

    JumpField (StringListView view, int columns, String description) {
        this.view = view;
        super (columns, description);
    }

    @Override
    void jump () {
        final JComponent list = view.getItemList ();
        // Only a JList can be scrolled to an index; any other component ignores the jump.
        if (!(list instanceof JList<?> jList)) {
            return;
        }
        try {
            // Text that is not a whole number is ignored.
            jList.ensureIndexIsVisible (Integer.parseInt (getText ().trim ()));
        } catch (final NumberFormatException ignored) {
        }
    }
}
