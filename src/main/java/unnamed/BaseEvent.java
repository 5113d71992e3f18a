package unnamed;

import java.util.EventObject;

public abstract class BaseEvent extends EventObject {
   public BaseEvent(EventSource source) {
      super(source);
   }

   public BaseEvent castSource() {
      return (BaseEvent) source;
   }
}
