/*
 * A scroll pane that asks for 5 percent more than its default preferred size, both in width and in
 * height.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

public class ScaledScrollPane extends JScrollPane {

    public ScaledScrollPane(final Component component) {
        super(component);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Math.round rounds to the nearest int, so 300 becomes 315 and 10 becomes 11, since 10.5
        // rounds up.
        size.width = Math.round(1.05F * size.width);
        size.height = Math.round(1.05F * size.height);
        return size;
    }
}
