package unnamed;

import java.util.EventListener;

/** Hears a debug session switch its views (its frames and value trees) on or off. */
public interface PlayerListener extends EventListener {
    void onChange(FlaggedSourceEvent event);
}
