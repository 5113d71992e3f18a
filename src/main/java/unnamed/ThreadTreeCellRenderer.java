/*
 * Renders thread tree rows: the node's user object supplies the text, and its type and state pick
 * an icon sized two pixels below the preferred cell height.
 */
package unnamed;

import solsavo.JgrTreeCellRenderer;

class ThreadTreeCellRenderer extends JgrTreeCellRenderer {
  @Override
  public void setupComponent(final Object o, final boolean b, final boolean b2, final boolean b3) {
      ThreadSnapshot snapshot = null;
      // A null node or a node with no user object gets empty text and keeps whatever icon was set
      // before.
      final ItemCollection treeNode = (ItemCollection)o;
      if (treeNode != null) {
          snapshot = (ThreadSnapshot)treeNode.getUserObject();
      }
      if (snapshot == null) {
          this.setText("");
      }
      else {
          this.setText(snapshot.toString());
          if (snapshot instanceof ThreadStatus) {
              final ThreadStatus threadStatus = (ThreadStatus)snapshot;
              IconType icon;
              // The running and done flags map to four icons: both give VIRTUAL_THREAD, running
              // alone THREAD, done alone STOPPED_VIRTUAL_THREAD, neither STOPPED_THREAD.
              if (threadStatus.isRunning()) {
                  if (threadStatus.isDone()) {
                      icon = IconType.VIRTUAL_THREAD;
                  }
                  else {
                      icon = IconType.THREAD;
                  }
              }
              else if (threadStatus.isDone()) {
                  icon = IconType.STOPPED_VIRTUAL_THREAD;
              }
              else {
                  icon = IconType.STOPPED_THREAD;
              }
              this.setIcon(IconFactory2.forType(icon, this.getPreferredCellHeight() - 2));
          }
          else {
              // Any snapshot that is not a ThreadStatus is drawn as a thread group.
              this.setIcon(IconFactory2.forType(IconType.THREAD_GROUP, this.getPreferredCellHeight() - 2));
          }
      }
  }
}
