package solsavo.viewer;

/**
 * Where a viewer places its subviewer panel.
 */
public enum SubviewerPosition
{
    /**
     * The only position; setSubViewValue always places the subviewer here.
     */
    BOTTOM
}
