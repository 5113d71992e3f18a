package unnamed;

import java.util.EventListener;

/**
 * Listens for integral menu events.
 */
public interface IntListener extends EventListener {

    /**
     * A value has been chosen.
     * @param e     the event that carries the value
     */
    void onInt(ButtonIndexEvent e);
}
