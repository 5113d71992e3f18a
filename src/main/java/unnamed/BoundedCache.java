package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A TwoGenerationCache over hash maps: it keeps about maxSize recent entries.
 */
public class BoundedCache<K, V> extends TwoGenerationCache<K, V> {

    public BoundedCache(int initialCapacity, int maxSize) {
        super(initialCapacity, maxSize);
    }

    /**
     * Every map the cache makes is an unordered HashMap of the given capacity.
     */
    @Override
    public Map<K, V> createMap(int initialCapacity) {
        return new HashMap<>(initialCapacity);
    }
}
