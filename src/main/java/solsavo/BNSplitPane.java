/*
 * Split pane whose constructors pass their arguments to JSplitPane and then hand the pane to
 * ComponentUtil.configure for shared setup.
 */
package solsavo;

import java.awt.Component;

import javax.swing.JSplitPane;

import unnamed.ComponentUtil;

public class BNSplitPane extends JSplitPane
{
  public BNSplitPane(int newOrientation)
  {
    super(newOrientation);
    ComponentUtil.configure(this);
  }


  public BNSplitPane(int newOrientation, Component newLeftComponent,
                     Component newRightComponent)
  {
    super(newOrientation, newLeftComponent, newRightComponent);
    ComponentUtil.configure(this);
  }
}
