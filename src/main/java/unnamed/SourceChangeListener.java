package unnamed;

import java.util.EventListener;

/** Listener for {@link KeyedEvent}s. */
public interface SourceChangeListener extends EventListener {
    /**
     * Called for each event.
     */
    void onChange(KeyedEvent evt);
}
