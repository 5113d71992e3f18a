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

   /** The node laid out. */
   NodeData<SimpleBinaryTreeView.BTNodeLoc> node;
   /** Whether the tree node has a left and a right child. */
   boolean hasLeft, hasRight;
   /** Next and previous node at the same depth among siblings, and the previous node laid out at this depth. */
   LayoutNode rightThread, leftThread, levelPrev;
   /** Height of the subtree rooted here. */
   int subtreeHeight;
   /** Offset of the node after the second walk. */
   double finalOffset;
}
