package solsavo.viewer;

/**
 * The corner of a viewer frame that stays in place when the frame changes its size.
 */
public enum Anchor
{
    /**
     * The only corner; frames keep their top-left corner when they change size.
     */
    TOP_LEFT;

    /**
     * A component that can be placed by its anchor.
     */
    public interface AnchorComponent
    {
        /**
         * Sets the bounds of the component, keeping it at its anchor.
         */
        void setAnchorBounds(int x, int y, int w, int h);
    }

}
