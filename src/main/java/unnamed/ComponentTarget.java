/*
 * Contract for a drop or move target: hit-test a point, map it to an index, move there, and reset.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;

public interface ComponentTarget {
  Component getTargetComponent();
  boolean accepts(Point point);
  int indexAt(Point point);
  void moveTo(int newIndex, Point point);
  void reset();
}
