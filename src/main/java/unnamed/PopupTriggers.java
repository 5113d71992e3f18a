/*
 * Decides whether a mouse event should open a popup. On Mac it checks for a press (501) with
 * button 3 held (0x1000) or Ctrl (0x80); elsewhere it checks for a release (502) of button 3.
 */
package unnamed;

import java.awt.event.MouseEvent;

public class PopupTriggers
{
    public static boolean isPopupTrigger(final MouseEvent mouseEvent) {
        return matchesPopup(mouseEvent.getID(), mouseEvent);
    }
    
    /**
     * This forces the release id, so on Mac it always returns false.
     */
    public static boolean isPopupRelease(final MouseEvent mouseEvent) {
        return matchesPopup(502, mouseEvent);
    }
    
    private static boolean matchesPopup(final int n, final MouseEvent mouseEvent) {
        if (PlatformDetector.isMac()) {
            final int modifiersEx = mouseEvent.getModifiersEx();
            return n == 501 && ((modifiersEx & 0x1000) != 0x0 || (modifiersEx & 0x80) != 0x0);
        }
        return n == 502 && mouseEvent.getButton() == 3;
    }
}
