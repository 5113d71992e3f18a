package unnamed;

import javax.swing.JToolBar;

/**
 * Tool bar of a viewer's control panel: it stays in place and shows its buttons flat.
 */
@SuppressWarnings("serial")
public class ViewerToolBar extends JToolBar {
    public ViewerToolBar() {
        super();
        setFloatable(false);
        setRollover(true);
        setBorderPainted(false);
    }
}
