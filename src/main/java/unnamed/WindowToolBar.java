/*
 * Toolbar for a DocumentWindow that takes its background from ColorScheme under a dark look and
 * feel.
 */
package unnamed;

import javax.swing.JToolBar;

class WindowToolBar extends JToolBar {

    final DocumentWindow owner;

    WindowToolBar(DocumentWindow owner) {
        super();
        this.owner = owner;
    }

    public void updateUI() {
        super.updateUI();
        // Runs after super.updateUI, so the newly installed UI cannot override it.
        if (ColorScheme.getInstance().isDarkLookAndFeel()) {
            setBackground(ColorScheme.getInstance().getBackground());
        }
    }

}
