package solsavo.viewer.text;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel of a list cell that shows the indexes pointing at the element. It is at least as wide as
 * the list's index expressions with their separators, so that the cells line up.
 */
@SuppressWarnings("serial")
class ItemPanel extends JPanel {
    final ListElementRenderer renderer;

    ItemPanel (ListElementRenderer renderer) {
        this.renderer = renderer;
        super ();
        setOpaque (false);
    }

    @Override
    public Dimension getPreferredSize () {
        // Only the width is raised; the height stays the panel's own preferred height.
        final Dimension size = super.getPreferredSize ();
        int modelWidth = 0;
        for (final JLabel label : renderer.modelLabels) {
            modelWidth += label.getPreferredSize ().width;
        }
        for (final JLabel separator : renderer.modelSeparators) {
            modelWidth += separator.getPreferredSize ().width;
        }
        // Example: model labels 30 and 20 pixels wide with one 5-pixel separator make the panel at
        // least 55 wide.
        size.width = Math.max (size.width, modelWidth);
        return size;
    }
}
