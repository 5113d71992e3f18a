/*
 * Immutable bundle of an id, colour, graphics configuration, toolkit and flag.
 */
package unnamed;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;

record ColorDisplayInfo(int id, Color color, GraphicsConfiguration graphicsConfig, Toolkit toolkit, boolean flag) {}
