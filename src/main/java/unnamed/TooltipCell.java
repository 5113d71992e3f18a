package unnamed;

import java.awt.FontMetrics;
import java.awt.Rectangle;

/**
 * A list cell renderer component that is not a label but shows one text, so that {@link TooltipList}
 * can show the full text of a clipped cell as its tool tip.
 */
public interface TooltipCell {
    /** The text shown in the cell. */
    String getText();

    /** The metrics of the text's font, or null if no font is set. */
    FontMetrics getMetrics();

    /** The bounds of the text within the cell. */
    Rectangle getTextBounds();
}
