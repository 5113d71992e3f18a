package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A two-generation cache based on a standard HashMap.
 */
public class HashCache<K, V> extends TwoGenerationCache<K, V> {
    public HashCache(int initialCapacity, int maxSize) {
        super(initialCapacity, maxSize);
    }

    @Override
    public Map<K, V> createMap(int initialCapacity) {
        return new HashMap<K, V>(initialCapacity);
    }
}
