package graphlayout;

/**
 * Is told when the mouse position over a layout view or the selection changes.
 */
public interface LayoutPositionListener {
    /**
     * Called on each change of the mouse position or the selection.
     */
    void positionChanged(LayoutPositionEvent event);
}
