package solsavo.viewer.presentation;

/** An index node: its value is the index, negated when the node is not positive. */
record VariableNode(int index, boolean positive) implements ConfidenceEQ.Node
{
   @Override
   public double eval() { return positive ? index : -index; }
}
