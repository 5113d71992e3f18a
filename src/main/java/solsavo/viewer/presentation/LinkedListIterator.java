/*
 * Walks data.rows, a list of node rows, row by row and left to right, skipping empty rows.
 * outerIndex and innerIndex always mark the next node, so hasNext() only needs to check the row
 * index. Removal is not supported.
 */
package solsavo.viewer.presentation;

import java.util.Iterator;
import java.util.NoSuchElementException;

class LinkedListIterator implements
   Iterator<NodeData<SimpleLinkedListView.LLNodeLoc>>
{
   private int outerIndex, innerIndex;
   final SimpleLinkedListView.LLStructData data;

   LinkedListIterator(SimpleLinkedListView.LLStructData data) {
      this.data = data;
      if (data.rows.isEmpty()) { return; }
      if (data.rows.get(0).isEmpty()) { advance(); }
   }

   @Override
   public boolean hasNext() { return outerIndex < data.rows.size(); }

   @Override
   public NodeData<SimpleLinkedListView.LLNodeLoc> next() {
      if (!hasNext()) { throw new NoSuchElementException(); }
      NodeData<SimpleLinkedListView.LLNodeLoc> result =
         data.rows.get(outerIndex).get(innerIndex);
      advance();
      return result;
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException();
   }

   private void advance() {
      // Moves past the current node and over any empty rows. For example, rows [[a],[],[b]] go
      // from a straight to b, and after b outerIndex equals rows.size().
      if (++innerIndex >= data.rows.get(outerIndex).size()) {
         ++outerIndex;
         innerIndex = 0;
         while (outerIndex < data.rows.size() &&
                innerIndex >= data.rows.get(outerIndex).size()) {
            ++outerIndex;
            innerIndex = 0;
         }
      }
   }
}
