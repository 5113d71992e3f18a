/*
 * Listener type with one callback that receives a CommandEvent.
 */
package unnamed;

import java.util.EventListener;

public interface StateListener2 extends EventListener {
    void onEvent(CommandEvent event);
}
