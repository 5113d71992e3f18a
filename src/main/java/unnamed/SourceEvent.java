package unnamed;

import java.util.EventObject;

public abstract class SourceEvent extends EventObject {
    public SourceEvent(EventSource source) {
        super(source);
    }

    public EventSource getOwner() {
        return (EventSource) this.source;
    }
}
