/*
 * Walks data.rows, a list of rows that each hold lists of nodes, in row order, then list order,
 * then node order, and skips empty rows and lists. The three indexes mark the next node to return.
 * The constructor and next() both move them forward through advance(), while hasNext() only looks
 * for a non-empty row at or after outerIndex. Removal is not supported.
 */
package solsavo.viewer.presentation;

import java.util.Iterator;
import java.util.NoSuchElementException;

class LinkedHashIterator implements Iterator<NodeData<SimpleLinkedHashView.LHNodeLoc>>
{
   private int outerIndex, middleIndex, innerIndex;
   final SimpleLinkedHashView.LHStructData data;

   LinkedHashIterator(SimpleLinkedHashView.LHStructData data) {
      this.data = data;
      // With no rows the indexes stay at zero and hasNext() is false at once. If the first row or
      // its first list is empty, advance() moves to the first real node; for example, rows
      // [[[]],[[a]]] start at row 1, list 0, node 0.
      if (data.rows.isEmpty()) { return; }
      if (data.rows.get(0).isEmpty()) {
         if (!hasNext()) { return; }
         advance();
      } else if (data.rows.get(0).get(0).isEmpty()) {
         if (!hasNext()) { return; }
         advance();
      }
   }

   @Override
   public boolean hasNext() {
      if (outerIndex >= data.rows.size()) { return false; }
      if (!data.rows.get(outerIndex).isEmpty()) { return true; }
      int i = outerIndex;
      while (i < data.rows.size() && data.rows.get(i).isEmpty()) { ++i; }
      return i < data.rows.size();
   }

   @Override
   public NodeData<SimpleLinkedHashView.LHNodeLoc> next() {
      if (!hasNext()) { throw new NoSuchElementException(); }
      NodeData<SimpleLinkedHashView.LHNodeLoc> result =
         data.rows.get(outerIndex).get(middleIndex).get(innerIndex);
      advance();
      return result;
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException();
   }

   private void advance() {
      // Steps to the next node. When the current list is used up it moves to the next list, and
      // after a row's last list to the next row. For example, rows [[[a,b],[]],[[c]]] give a, b,
      // c, and after c outerIndex equals rows.size().
      ++innerIndex;
      if (data.rows.get(outerIndex).isEmpty()) {
         innerIndex = middleIndex = 0;
         while (data.rows.get(outerIndex).isEmpty()) { ++outerIndex; }
      }
      while (outerIndex < data.rows.size() &&
             innerIndex >= data.rows.get(outerIndex).get(middleIndex).size()) {
         ++middleIndex;
         innerIndex = 0;
         while (outerIndex < data.rows.size() &&
                middleIndex >= data.rows.get(outerIndex).size()) {
            ++outerIndex;
            middleIndex = 0;
         }
      }
   }
}
