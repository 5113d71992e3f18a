/*
 * Supplies a drag's current items; null or empty means no drag starts.
 */
package unnamed;

import java.util.List;

public interface ItemSource<TS> {
	abstract List<TS> getItems();
}
