/*
 * Listener interface that receives CountEvent notifications through one callback.
 */
package unnamed;

import java.util.EventListener;

public interface ViewerEventListener extends EventListener {
    void onEvent(CountEvent event);
}
