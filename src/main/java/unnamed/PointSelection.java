/*
 * Immutable point with its text and a selected flag.
 */
package unnamed;

import java.awt.Point;

record PointSelection(Point point, String text, boolean selected) {}
