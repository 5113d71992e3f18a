package solsavo.viewer;

/**
 * The kind of update a viewer is asked to perform.
 */
public enum ViewerUpdateType
{
    STATIC_UPDATE,
    /**
     * Only updates of this type make a linked view animate its changes.
     */
    ANIMATE
}
