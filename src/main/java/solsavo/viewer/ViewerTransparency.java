package solsavo.viewer;

/**
 * An interface for marking viewers that are capable of transparency control.
 */
public interface ViewerTransparency
{
    /**
     * Makes the viewer transparent or not.
     */
    void setViewerTransparent(boolean t);
}
