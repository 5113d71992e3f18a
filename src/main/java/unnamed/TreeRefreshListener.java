package unnamed;

import javax.swing.SwingUtilities;

/**
 * Keeps a {@link TreeListPanel} in step with its debug session: a tree for each new item, a
 * reloaded tree for each changed one, none for a removed one.
 */
class TreeRefreshListener implements StateListener5 {
    final TreeListPanel panel;

    TreeRefreshListener(TreeListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCreated(ItemListEvent event) {
        // Events may come from another thread; the tree changes on the event thread, in arrival
        // order.
        SwingUtilities.invokeLater(() -> panel.addNodes(event));
    }

    @Override
    public void onUpdated(ItemListEvent event) {
        // Events of changed items go to collapseNodes.
        SwingUtilities.invokeLater(() -> panel.collapseNodes(event));
    }

    @Override
    public void onDeleted(ItemListEvent event) {
        SwingUtilities.invokeLater(() -> panel.removeNodes(event));
    }
}
