package unnamed;

import java.awt.Dimension;

/**
 * Interface providing information about desired proportional sizes and dimensions.
 */
public interface ProportionalSizable {
    /**
     * Returns preferred size of this element.
     */
    public Dimension getPreferredSize2();

    /**
     * Returns reference value for the interface element sizing.
     */
    public double getTargetFraction();

    /**
     * Returns limit of this element's proportional size inside a split pane.
     * Also used to limit the size of the opposite component.
     */
    public double getMaxFraction();
}
