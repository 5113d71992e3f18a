/*
 * Immutable bundle of a name, depth, graphics configuration, toolkit and visibility flag.
 */
package unnamed;

import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;

record FontSpec(String name, int depth, GraphicsConfiguration graphicsConfig, Toolkit toolkit, boolean visible) {}
