package unnamed;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A two-generation cache based on a WeakHashMap. Releasing entries will not be attempted.
 */
public class WeakCache<K, V> extends TwoGenerationCache<K,V> {
    public WeakCache(int initialCapacity, int maxSize) {
        super(initialCapacity, maxSize);
    }

    @Override
    public Map<K, V> createMap(int initialCapacity) {
        return new WeakHashMap<K, V>(initialCapacity);
    }

    @Override
    protected void releaseEntries(Map<K, ? extends V> map) {
        /* Entries are not released */
    }
}
