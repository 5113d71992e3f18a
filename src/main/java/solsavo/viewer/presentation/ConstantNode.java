/*
 * Leaf of a ConfidenceEQ expression whose eval() always returns the stored value.
 */
package solsavo.viewer.presentation;

record ConstantNode(double value) implements ConfidenceEQ.Node
{
   @Override
   public double eval() { return value; }
}
