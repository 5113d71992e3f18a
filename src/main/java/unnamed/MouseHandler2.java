/*
 * A mouse listener that inherits every MouseAdapter callback as an empty no-op.
 */
package unnamed;

import java.awt.event.MouseAdapter;

class MouseHandler2 extends MouseAdapter
{
}
