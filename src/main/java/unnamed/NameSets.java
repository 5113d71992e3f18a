/*
 * Holds two separate, initially empty hash sets, so each drops duplicate names.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;

class NameSets {
    final Collection<String> names;
    final Collection<String> otherNames;

    NameSets() {
        this.names = new HashSet<>();
        this.otherNames = new HashSet<>();
    }
}
