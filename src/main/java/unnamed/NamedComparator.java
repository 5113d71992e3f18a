/*
 * TreeNodeInfo comparator paired with a name, and toString returns that name.
 */
package unnamed;

import java.util.Comparator;

record NamedComparator(String name, Comparator<TreeNodeInfo> comparator) {
    public String toString() {
        return this.name;
    }
}
