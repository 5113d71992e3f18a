package unnamed;

import java.awt.event.MouseAdapter;

class MouseHandler extends MouseAdapter
{
  final ActionHost host;
  final Panel panel;

  MouseHandler(Panel paramComponentTag, ActionHost paramActionHost)
  {
    this.panel = paramComponentTag;
    this.host = paramActionHost;
  }
}
