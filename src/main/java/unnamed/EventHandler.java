/*
 * Declares a single callback that receives a RangeTextEvent.
 */
package unnamed;

public interface EventHandler {
    void onEvent(RangeTextEvent event);
}
