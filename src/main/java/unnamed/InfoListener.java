package unnamed;

import java.util.EventListener;

/**
 * Listener registered with InfoProvider, notified when the information of a component changes.
 */
public interface InfoListener extends EventListener {
	public void onInfoChanged(ComponentEvent2 e);
}
