/*
 * A panel that counts as visible, enabled and hit only while TabStrip.draggedTab is set.
 */
package unnamed;

import javax.swing.JPanel;

class TabShade extends JPanel {

  @Override
  public boolean contains(int i, int j)
  {
    return TabStrip.draggedTab != null && super.contains(i, j);
  }
  
  @Override
  public boolean isEnabled()
  {
    return TabStrip.draggedTab != null;
  }

  @Override
  public boolean isVisible()
  {
    // Whatever setVisible was given, only the dragged tab decides this.
    return TabStrip.draggedTab != null;
  }

  final TabStrip owner;

  TabShade(TabStrip owner, boolean isDoubleBuffered)
  {
    super(isDoubleBuffered);
    this.owner = owner;
  }
}
