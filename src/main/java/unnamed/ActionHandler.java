/*
 * Callback contract that acts on a button's content within its owning tab strip.
 */
package unnamed;

public interface ActionHandler {
    public void handle(ButtonContent src, TabStrip tabStrip);
}
