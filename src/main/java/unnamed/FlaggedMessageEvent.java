/*
 * Event from an EventSource that carries a message and an enabled flag, both fixed at construction
 * and returned unchanged.
 */
package unnamed;

public class FlaggedMessageEvent extends SourceEvent {
   private final boolean enabled;
   private final String message;

   public FlaggedMessageEvent(EventSource source, boolean enabled, String message) {
      super(source);
      this.enabled = enabled;
      this.message = message;
   }

   public boolean getEnabled() {
      return enabled;
   }

   public String getMessage() {
      return message;
   }
}
