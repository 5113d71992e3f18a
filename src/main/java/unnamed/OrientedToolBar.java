/*
 * Keeps a toolbar laid out with a BoxLayout that follows its orientation. The layout is rebuilt
 * when the orientation changes, or when a look-and-feel update replaces it. Under a Synth UI, a
 * floatable toolbar also gets extra space on its leading edge.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JToolBar;
import javax.swing.plaf.synth.SynthToolBarUI;

public class OrientedToolBar extends JToolBar {
    private BoxLayout layout;
    private boolean synthUi;

    public OrientedToolBar() {
        layout = createLayout(getOrientation());
        setLayout(this.layout);
    }

    @Override
    public Insets getInsets() {
        Insets insets = super.getInsets();
        if (!synthUi || !isFloatable()) {
            return insets;
        }

        int i;
        if (getOrientation() == HORIZONTAL) {
            // Adds a third of the inner height, with +1 for rounding, to the left inset; e.g.
            // height 30 with top and bottom insets of 2 gives (26+1)/3 = 9. Nothing is added when
            // the left inset is already larger.
            i = (getHeight() - insets.top - insets.bottom + 1) / 3;
            if (insets.left > i) {
                return insets;
            }
            insets.left += i;
        } else {
            i = (getWidth() - insets.left - insets.right + 1) / 3;
            if (insets.top > i) {
                return insets;
            }
            insets.top += i;
        }

        return insets;
    }

    @Override
    public void setOrientation(int i) {
        // Compared before the super call, because afterwards getOrientation already returns the
        // new value.
        boolean changed = i != getOrientation();
        super.setOrientation(i);
        if (changed) {
            layout = createLayout(i);
            setLayout(layout);
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (ColorScheme.getInstance().isFlatStyle()) {
            setBackground(ColorScheme.getInstance().getToolBarBackground());
        }
        synthUi = getUI() instanceof SynthToolBarUI;
        // super.updateUI may install a different layout manager; a new BoxLayout is made only when
        // ours has been replaced.
        if (getLayout() != layout) {
            layout = createLayout(getOrientation());
            setLayout(layout);
        }
    }

    private BoxLayout createLayout(int i) {
        // Orientation 1 is JToolBar.VERTICAL, which stacks items top to bottom; any other value
        // puts them in a row.
        return new BoxLayout(this, i == 1 ? BoxLayout.PAGE_AXIS : BoxLayout.LINE_AXIS);
    }
}
