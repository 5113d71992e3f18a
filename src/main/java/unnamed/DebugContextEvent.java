/*
 * Event from an EventSource that carries one DebugContext, fixed at construction and returned by
 * getContext.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

public class DebugContextEvent extends BaseEvent {
   private final DebugContext context;

   public DebugContextEvent(EventSource source, DebugContext context) {
      super(source);
      this.context = context;
   }

   public DebugContext getContext() {
      return context;
   }
}
