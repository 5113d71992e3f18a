/*
 * An event listener whose onChange receives each FlaggedSourceEvent it is given.
 */
package unnamed;

import java.util.EventListener;

public interface FlaggedSourceListener extends EventListener {
    void onChange(FlaggedSourceEvent event);
}
