/*
 * Expression node whose eval subtracts the right operand's value from the left's.
 */
package solsavo.viewer.presentation;

class DifferenceNode extends BinaryNode
{
	DifferenceNode(ConfidenceEQ.Node l, ConfidenceEQ.Node r)
	{
		super(l, r);
	}
	
	@Override
	public double eval()
	{
		return left.eval() - right.eval();
	}
}
