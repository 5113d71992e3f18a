/*
 * Event listener with one change callback that receives a RangeEvent.
 */
package unnamed;

import java.util.EventListener;

public interface TreeListener extends EventListener {

    void onChange(RangeEvent event);

}
