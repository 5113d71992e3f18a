/*
 * Mouse motion adapter that overrides nothing, so it ignores every motion event.
 */
package unnamed;

import java.awt.event.MouseMotionAdapter;

class MouseMoveHandler extends MouseMotionAdapter
{
} // MouseMoveHandler
