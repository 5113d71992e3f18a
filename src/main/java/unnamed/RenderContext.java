/*
 * Immutable bundle of a size, colour palette, graphics configuration and toolkit.
 */
package unnamed;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;
import java.util.List;

record RenderContext(int width, int height, List<Color> palette, GraphicsConfiguration graphicsConfig, Toolkit toolkit) {}
