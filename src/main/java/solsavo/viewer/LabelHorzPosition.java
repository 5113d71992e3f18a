package solsavo.viewer;

/**
 * Horizontal side of a viewer at which its label is placed.
 */
public enum LabelHorzPosition
{
    /**
     * The only side; labels go to the left.
     */
    LEFT
}
