/*
 * Callback that receives a NamedEvent through its single handle method.
 */
package unnamed;

public interface NameChangeListener {
    void handle(NamedEvent event);
}
