/*
 * Callbacks for files dropped at a point, plus a check whether that point accepts a drop.
 */
package unnamed;

import java.awt.Point;
import java.io.File;
import java.util.List;

public interface PointDropListener {
	void filesDroppedAt(List<? extends File> files, Point location);
	
	boolean canDropAt(Point location);
}
