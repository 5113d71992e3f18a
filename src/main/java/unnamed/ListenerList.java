package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of listeners that may be added and removed while events are being
 * fired: {@link #getListeners()} hands out a copy.
 */
public class ListenerList<T> {
	private final List<T> listeners = new ArrayList<>();

	public ListenerList() {
	}

	public synchronized void add(T listener) {
		listeners.add(listener);
	}

	public synchronized void remove(T listener) {
		// Removes the first equal entry only, so a listener added twice stays in once.
		listeners.remove(listener);
	}

	public synchronized int size() {
		return listeners.size();
	}

	/** A copy of the listeners, in the order they were added. */
	public synchronized List<T> getListeners() {
		// A copy, so a listener may add or remove listeners while callers iterate it.
		return new ArrayList<>(listeners);
	}
}
