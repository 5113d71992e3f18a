package unnamed;

import java.util.ArrayList;
import java.util.Map;

/**
 * A two-generation mapping cache.
 * <p/>
 * This cache maintains two maps of entries, called generations. Whenever a lookup
 * finds no entry in the first generation, the second generation is consulted. When a new
 * entry is added while the first generation holds more than maxSize entries, the second
 * generation is cleared and the generations are swapped.
 */
public abstract class TwoGenerationCache<K, V> {
    private Map<K, V> current;
    private Map<K, V> previous;
    private final int initialCapacity;
    private final int maxSize;

    public TwoGenerationCache(int initialCapacity, int maxSize) {
        this.initialCapacity = initialCapacity;
        this.maxSize = maxSize;
    }

    public void clear() {
        if (current != null) {
            releaseEntries(current);
            current.clear();
        }
        if (previous != null) {
            releaseEntries(previous);
            previous.clear();
        }
    }

    public V get(K key) {
        if (current == null) {
            return null;
        }
        V value = current.get(key);
        if (value == null && previous != null) {
            value = previous.get(key);
        }
        return value;
    }

    public void put(K key, V value) {
        if (current == null) {
            current = createMap(initialCapacity);
        }
        if (current.size() > maxSize) {
            if (previous == null) {
                previous = createMap(maxSize);
            } else {
                releaseEntries(previous);
                previous.clear();
            }

            /* exchange */
            Map<K, V> tmp = current;
            current = previous;
            previous = tmp;
        }
        current.put(key, value);
    }

    public V remove(K key) {
        if (current == null) {
            return null;
        }
        V value = current.remove(key);
        if (value != null) {
            if (previous != null) {
                previous.remove(key);
            }
            return value;
        } else {
            if (previous == null) {
                return null;
            } else {
                return previous.remove(key);
            }
        }
    }

    protected void releaseEntries(Map<K, ? extends V> map) {
        for (V value : new ArrayList<V>(map.values())) {
            if (value instanceof Releasable) {
                ((Releasable)value).release();
            }
        }
    }

    public abstract Map<K, V> createMap(int initialCapacity);
}
