/*
 * Event raised from an EventSourceHolder that carries one enabled flag, set at construction.
 */
package unnamed;

import java.util.EventObject;

public class EnabledEvent extends EventObject {
   private final boolean enabled;

   public EnabledEvent(EventSourceHolder source, boolean enabled) {
      super(source);
      this.enabled = enabled;
   }

   public boolean getEnabled() {
      return enabled;
   }
}
