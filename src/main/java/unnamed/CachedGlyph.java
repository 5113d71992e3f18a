/*
 * Immutable holder of a rendered image with its bounds and clip bounds.
 */
package unnamed;

import java.awt.Image;
import java.awt.geom.Rectangle2D;

record CachedGlyph(Image image, Rectangle2D bounds, Rectangle2D clipBounds) {}
