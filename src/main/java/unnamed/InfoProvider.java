package unnamed;

import java.util.List;

import javax.swing.JComponent;

/**
 * Interface for elements which are able to provide textual information for further processing.
 */
public interface InfoProvider {
	/** Returns the textual information currently provided */
	public List<? extends String> getCurrentInfo();

	/** Method used to register a new InfoListener with the listeners managed */
	public static void addListener(InfoListener listener) {
		InfoProvider.listeners.add(listener);
	}

	/** Method used to remove an existing InfoListener from the listeners managed */
	public static void removeListener(InfoListener listener) {
		InfoProvider.listeners.remove(listener);
	}

	public static void notifyListeners(JComponent component) {
		List<InfoListener> listenersNow = InfoProvider.listeners.getListeners();
		/* If we have no listeners, return immediately */
		if (listenersNow.isEmpty()) {
			return;
		}

		ComponentEvent2 componentEvent = new ComponentEvent2(component);
		for (InfoListener listener : listenersNow) {
			/* Pass the given event into the listener */
			listener.onInfoChanged(componentEvent);
		}
	}

	/** List of all InfoListener handlers to be notified on component updates */
	static final ListenerList<InfoListener> listeners = new ListenerList<InfoListener>();
}
