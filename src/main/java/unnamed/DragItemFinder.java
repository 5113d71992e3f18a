/*
 * Maps the point where a drag gesture starts to the item being dragged.
 */
package unnamed;

import java.awt.Point;

public interface DragItemFinder {
    PayloadSource findItem(Point dragPoint);
}
