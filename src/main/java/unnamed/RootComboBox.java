package unnamed;

import javax.swing.JComboBox;

/**
 * Combo box that chooses a root (a tree root, a package root), named for assistive technologies
 * and tool tips by the given description.
 */
@SuppressWarnings("serial")
public class RootComboBox<T> extends JComboBox<T> {
    public RootComboBox(String description) {
        super();
        setToolTipText(description);
        // One description serves as both the tool tip and the accessible name.
        getAccessibleContext().setAccessibleName(description);
    }
}
