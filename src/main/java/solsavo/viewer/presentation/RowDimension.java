package solsavo.viewer.presentation;

import java.util.Arrays;

/** Class that provides "natural equality" for integer array.
  *
  */
final record RowDimension(int[] ary)
{
   @Override
   public boolean equals(Object o) {
      // Compares array contents rather than the array reference.
      return o instanceof RowDimension ak &&
             Arrays.equals(ary, ak.ary);
   }

   @Override
   public int hashCode() { return ary.length; }
}
