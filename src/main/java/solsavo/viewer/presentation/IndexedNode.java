/*
 * Expression leaf that reads TestTables.weights or thresholds at index on each eval(), as chosen
 * by useWeights.
 */
package solsavo.viewer.presentation;

record IndexedNode(int index, boolean useWeights) implements ConfidenceEQ.Node
{
   @Override
   public double eval() {
      return useWeights ? TestTables.weights[index] :
         TestTables.thresholds[index];
   }
}
