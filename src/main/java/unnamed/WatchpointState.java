/*
 * Pairs a mutable watchpoint request with a cache that holds its JDI value keys weakly.
 */
package unnamed;

import com.sun.jdi.Value;
import com.sun.jdi.request.WatchpointRequest;

import java.util.Map;
import java.util.WeakHashMap;

class WatchpointState {
    WatchpointRequest request;
    final Map<Value, Object> valueCache;

    WatchpointState() {
        this.valueCache = new WeakHashMap<>();
    }
}
