/*
 * Expression node whose eval adds the values of its left and right operands.
 */
package solsavo.viewer.presentation;

class SumNode extends BinaryNode
{
	SumNode(ConfidenceEQ.Node l, ConfidenceEQ.Node r)
	{
		super(l, r);
	}
	
	@Override
	public double eval()
	{
		return left.eval() + right.eval();
	}
}
