package solsavo.viewer.presentation;

import java.util.Arrays;

/** The number of nodes in each row of a tree; two are equal when all rows hold as many nodes. */
final class RowDimension
{
   private final int[] depths;

   RowDimension(int[] depths) {
      this.depths = depths == null ? new int[0] : depths.clone();
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof RowDimension rd && Arrays.equals(depths, rd.depths);
   }

   @Override
   public int hashCode() { return Arrays.hashCode(depths); }
}
