package unnamed;

/**
 * Listens for status updates from control panels.
 */
public interface StatusListener extends java.awt.event.ActionListener {

    /**
     * A panel value has been updated.
     * @param source    the panel sending the update
     * @param message   an update message
     */
    void update(ControlPanel source, String message);

    /**
     * Queries whether this listener is ready.
     * @return      {@code true} if ready
     */
    boolean isReady();
}
