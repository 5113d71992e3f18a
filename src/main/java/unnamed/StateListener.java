/*
 * Event listener notified with a FlagEvent when a state changes.
 */
package unnamed;

import java.util.EventListener;

public interface StateListener extends EventListener {
   void onStateChanged(FlagEvent event);
}
