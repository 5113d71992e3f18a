package solsavo.viewer.presentation;

import java.util.Arrays;

/** Class that provides "natural equality" for integer array.
  *
  */
final record IntArrayKey(int[] ary)
{
   @Override
   public boolean equals(Object o) {
      return o instanceof IntArrayKey ak &&
             Arrays.equals(ary, ak.ary);
   }

   @Override
   public int hashCode() { return ary.length; }
}
