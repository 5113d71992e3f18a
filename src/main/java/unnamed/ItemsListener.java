/*
 * Receives ItemsEvent changes; ViewerControllerBase.fireFrames calls each registered one.
 */
package unnamed;

import java.util.EventListener;

public interface ItemsListener extends EventListener {

    void onChange(ItemsEvent event);
}
