/*
 * Declares a callback that receives one java.awt.Rectangle.
 */
package unnamed;

import java.awt.Rectangle;

interface RectangleConsumer {
   void accept(Rectangle rectangle);
}
