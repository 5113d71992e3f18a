package unnamed;

import java.util.EventObject;

public abstract class SourceEvent extends EventObject {
    public SourceEvent(EventSource source) {
        super(source);
    }

    public EventSource getOwner() {
        return (EventSource) this.source;
    }

    /** The session the event comes from, as {@link #getOwner()}. */
    @Override
    public EventSource getSource() {
        return (EventSource) this.source;
    }
}
