/*
 * Event listener that reports whether it is ready and receives DebugContextEvent notifications.
 */
package unnamed;

import java.util.EventListener;

public interface StateListener6 extends EventListener {
   boolean isReady();

   void onEvent(DebugContextEvent event);
}
