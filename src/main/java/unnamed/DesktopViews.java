/*
 * Plain holder grouping one component, a desktop pane and a tab strip.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;

class DesktopViews
{
    public JComponent component;
    public JDesktopPane desktopPane;
    public TabStrip view;
}
