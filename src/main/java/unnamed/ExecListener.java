/*
 * Listener type for receiving DualFlagEvent notifications through onEvent.
 */
package unnamed;

import java.util.EventListener;

public interface ExecListener extends EventListener {
    void onEvent(DualFlagEvent ev);
}
