/*
 * Keeps a process-wide count of nested busy operations and shows the wait cursor on every frame
 * and its owned windows while that count is above zero. pushWaitCursor and popWaitCursor must be
 * paired: only the first push and the pop that brings the count back to zero change cursors.
 * resetWaitCursor restores the default cursor and clears the count whatever its value.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.RootPaneContainer;

public final class BusyState {

    private BusyState() {}

    /**
     * Net number of pushes minus pops; it is a plain static int with no synchronization.
     */
    private static int depth;

    public static void pushWaitCursor() {
        // Post-increment: only the call that moves depth from 0 to 1 applies the cursor, and
        // nested pushes just count.
        if (depth++ > 0) {
            return;
        }
        applyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), true);
    }

    public static Cursor getWaitCursor() {
        if (depth > 0) {
            return Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        }
        return null;
    }

    public static void popWaitCursor() {
        // Pre-decrement: with depth 3, the first two pops return early and only the third restores
        // the default cursor.
        if (--depth > 0) {
            return;
        }
        applyCursor(Cursor.getDefaultCursor(), false);
    }

    public static void resetWaitCursor() {
        applyCursor(Cursor.getDefaultCursor(), false);
        depth = 0;
    }

    private static void applyCursor(Cursor cursor, boolean toBeVisible) {
        // A set, so each distinct toolkit is synced once even when many windows share it.
        Collection<Toolkit> kits = new HashSet<>();
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof RootPaneContainer) {
                Component component = ((RootPaneContainer)frame).getGlassPane();
                component.setCursor(cursor);
                // A visible glass pane shows its cursor over the whole content area; it is hidden
                // again when the default cursor is applied.
                component.setVisible(toBeVisible);
            }

            frame.setCursor(cursor);
            kits.add(frame.getToolkit());

            for (Window window : frame.getOwnedWindows()) {
                if (window instanceof RootPaneContainer) {
                    Component component = ((RootPaneContainer)window).getGlassPane();
                    component.setCursor(cursor);
                    component.setVisible(toBeVisible);
                }

                window.setCursor(cursor);
                kits.add(window.getToolkit());
            }
        }
        for (Toolkit kit : kits) {
            kit.sync();
        }
    }

}
