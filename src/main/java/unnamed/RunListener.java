package unnamed;

import solsavo.tool.Highlightable;

/** The element of the user interface to highlight when a run or tool command it started fails. */
public interface RunListener extends Highlightable {
    /**
     * Called when a run or tool command started from this element fails.
     */
    void highlight();
}
