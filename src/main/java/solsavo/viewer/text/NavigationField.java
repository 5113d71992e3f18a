package solsavo.viewer.text;

import javax.swing.JTextField;

/**
 * Field of a view's navigation bar (CoordinateField, JumpField): Enter moves the view to the place typed in.
 */
@SuppressWarnings("serial")
abstract class NavigationField extends JTextField {
    NavigationField (int columns, String description) {
        super (columns);
        // The description serves as both tool tip and accessible name.
        setToolTipText (description);
        getAccessibleContext ().setAccessibleName (description);
        // A JTextField fires its action on Enter, so Enter calls jump.
        addActionListener (e -> jump ());
    }

    abstract void jump ();
}
