/*
 * Mouse listener holding a panel and an action host; it overrides no MouseAdapter callback.
 */
package unnamed;

import java.awt.event.MouseAdapter;

class MouseHandler extends MouseAdapter
{
  final ActionHost host;
  final Panel panel;

  MouseHandler(Panel panel, ActionHost host)
  {
    this.panel = panel;
    this.host = host;
  }
}
