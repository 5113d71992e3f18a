package unnamed;

import java.util.EventListener;

/**
 * Listens for floating point menu events.
 */
public interface DoubleListener extends EventListener {

    /**
     * A value has been chosen.
     * @param e     the event that carries the value
     */
    void onDouble(ButtonScaleEvent e);
}
