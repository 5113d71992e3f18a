/*
 * Mutable settings record holding a label, a total, an enabled flag and a map from integer ids to
 * code labels; the map is created empty so it can be filled right away.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

class ProjectSettings {
    public ProjectSettings() {
        itemsById = new HashMap<>();
    }

    public String label;
    public int total;
    public boolean enabled;
    public Map<Integer, CodeLabel> itemsById;
}
