/*
 * A scope-aware tree that scrolls only when the selection changes: its own scrollRectToVisible is
 * a no-op, so the selection listener calls the superclass version to reveal the new lead row.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.tree.TreePath;

public class SelectableTree extends ClickHandler
{
public SelectableTree(boolean rootVisible, boolean showScope, String title)
  {
    super(rootVisible, showScope, true, title);
    addTreeSelectionListener(e -> {
        if (getSelectionCount() > 0) {
          TreePath newLeadSelectionPath = e.getNewLeadSelectionPath();
          if (newLeadSelectionPath != null) {
            Rectangle pathBounds = getPathBounds(newLeadSelectionPath);
            if (pathBounds != null) {
              // Narrowing the width to 10 keeps horizontal scrolling near the row's start instead
              // of fitting the whole row.
              pathBounds.width = 10;
              // Calling super is required, since this class's override ignores every request.
              super.scrollRectToVisible(pathBounds);
            }
          }
        }
      });
  }

  @Override
  public void scrollRectToVisible(Rectangle rectangle0)
  {
    // Prevent scrolling to selected component
  }
}
