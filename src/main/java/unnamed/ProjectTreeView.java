package unnamed;

import java.io.File;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The project tree of the main window as its project's listener sees it: shown again when files were added to the
 * project (the added ones, named in the window's {@code nameFilter}, are selected), or emptied when the project
 * forgot its files.
 */
final class ProjectTreeView {
	final MainWindow window;

	ProjectTreeView(final MainWindow window) {
		this.window = window;
	}

	/** Shows the files of the open project again and selects those added since the last refresh. */
	void refresh() {
		// The tree is rebuilt before the walk, so the search runs over the new nodes and the
		// selection paths point into the current model.
		window.rebuildProjectTree();
		final Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) window.tree.getModel().getRoot())
				.depthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			final DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			// A node matches only when its file's getPath() string equals an entry of nameFilter.
			if (node.getUserObject() instanceof File file && window.nameFilter.contains(file.getPath())) {
				window.tree.addSelectionPath(new TreePath(node.getPath()));
			}
		}
		// Emptied after selecting, so the next refresh selects only files added after this one.
		window.nameFilter.clear();
	}

	/** Shows no files. */
	void clear() {
		window.nameFilter.clear();
		window.tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
	}
}
