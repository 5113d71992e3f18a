/*
 * SourceEvent that adds one enabled flag, fixed when the event is built.
 */
package unnamed;

public class FlaggedSourceEvent extends SourceEvent {
    private final boolean enabled;

    public FlaggedSourceEvent(EventSource source, boolean enabled) {
        super(source);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
