package unnamed;

import java.util.Collection;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeNodeSyncListener<T> implements TreeChangeListener<T>
{
	private static final int[] indexBuffer = new int[1];
	private static final Object[] objectBuffer = new Object[1];
	
	private final DefaultTreeModel treeModel;
	private final JTree tree;
	private final Collection<? extends T> visibleItems;
	private final Map<? super T, ? super ItemCollection<T>> nodeMap;
	
	/**
	 * TreeNodeSyncListener: Create a new tree sync listener
	 * @param treeModel The tree model that drives the visible tree
	 * @param tree The actual tree; needed for expanding nodes
	 * @param visibleItems If not null, only nodes whose user object it contains are refreshed
	 * @param nodeMap If not null, will be updated with each node keyed by its user object
	 */
	public TreeNodeSyncListener
	(
		DefaultTreeModel treeModel,
		JTree tree,
		Collection<? extends T> visibleItems,
		Map<? super T, ? super ItemCollection<T>> nodeMap
	)
	{
		this.treeModel = treeModel;
		this.tree = tree;
		this.visibleItems = visibleItems;
		this.nodeMap = nodeMap;
	}
	
	@Override
	public void onAdded(ItemCollection<T> node)
	{
		if(nodeMap != null) { nodeMap.put(node.getUserObject(), node); }
		
		if((visibleItems == null) || visibleItems.contains(node.getUserObject()))
			{ treeModel.nodeChanged((TreeNode) node); }
	}
	
	@Override
	public void onInserted(ItemCollection<T> parent, int location, ItemCollection<T> node)
	{
		boolean expand;
		
		if(nodeMap != null) { nodeMap.put(node.getUserObject(), node); }
		
		indexBuffer[0] = location;
		treeModel.nodesWereInserted((TreeNode) parent, indexBuffer);
		
		if(parent.isSelectable())
		{
			TreePath path = new TreePath(treeModel.getPathToRoot((TreeNode) parent));
			
			if(!tree.isExpanded(path))
			{
				TreePath parentPath = path.getParentPath();
				expand = (parentPath == null) || tree.isExpanded(parentPath);
				if(expand)
					{ tree.expandPath(path); }
			}
			else
				{ expand = true; }
			
			if(expand && node.isSelectable())
			{
				path = path.pathByAddingChild(node);
				tree.expandPath(path);
			}
		}
	}
	
	@Override
	public void onRemoved(ItemCollection<T> parent, int location, ItemCollection<T> node)
	{
		indexBuffer[0] = location;
		objectBuffer[0] = node;
		treeModel.nodesWereRemoved((TreeNode) parent, indexBuffer, objectBuffer);
	}
	
	@Override
	public void onReplaced(ItemCollection<T> oldNode, int location, ItemCollection<T> newNode)
	{
		if(nodeMap != null) { nodeMap.put(newNode.getUserObject(), newNode); }
		
		if((visibleItems == null) || visibleItems.contains(newNode.getUserObject()))
			{ treeModel.nodeChanged((TreeNode) newNode); }
	}
}
