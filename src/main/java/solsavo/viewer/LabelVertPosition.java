package solsavo.viewer;

/**
 * Vertical side of a viewer at which its label is placed.
 */
public enum LabelVertPosition
{
}
