/*
 * Event listener with one callback that receives a RangeTextEvent.
 */
package unnamed;

import java.util.EventListener;

public interface FileEventListener extends EventListener {

    void onEvent(RangeTextEvent event);
    
}
