/*
 * Abstract event whose constructor takes only an EventSource, which castSource returns typed.
 */
package unnamed;

import java.util.EventObject;

public abstract class BaseEvent extends EventObject {
   public BaseEvent(EventSource source) {
      super(source);
   }

   public EventSource castSource() {
      return (EventSource) source;
   }
}
