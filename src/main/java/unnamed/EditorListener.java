/*
 * Listener interface with a single onEdit callback taking an OutputCapture.
 */
package unnamed;

import java.util.EventListener;

public interface EditorListener extends EventListener {

    void onEdit(OutputCapture event);

}
