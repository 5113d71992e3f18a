package solsavo.viewer.presentation;

/** Layout data for a node of a binary tree. */
class LayoutNode
{
   double prelim, modifier;
   NodeData<SimpleBinaryTreeView.BTNodeLoc> nodeData;
   LayoutNode ancestor, leftSibling, lastChild, firstChild, rightSibling, thread;
   int depth, childCount;
   boolean visited, leaf;

   double shift;
}
