package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener that shows an overlay button while the mouse is inside and hides it on exit.
 */
class PopupMouseHandler extends MouseAdapter {
    
    /** Enclosing button. */
    final ResizableIconButton button;
    
    /** Overlay button to show and hide. */
    final OverlayButton overlay;
    
    /**
     * Constructs an instance of this class for the given overlay button.
     * @param overlay overlay button to show and hide
     * @param button enclosing button
     */
    PopupMouseHandler(OverlayButton overlay, ResizableIconButton button) {
        super();
        this.overlay = overlay;
        this.button = button;
    }
    
    @Override
    public void mouseEntered(MouseEvent ev) {
        overlay.setVisible(true);
    }
    
    @Override
    public void mouseExited(MouseEvent ev) {
        overlay.setVisible(false);
    }
}
