/*
 * A listener with one callback each for creation, update and deletion, each receiving an
 * ItemListEvent.
 */
package unnamed;

import java.util.EventListener;

public interface StateListener5 extends EventListener {
    void onCreated(ItemListEvent event);

    void onUpdated(ItemListEvent event);

    void onDeleted(ItemListEvent event);
}
