/*
 * Holds the two operand lookups, an operator name and a short-circuit setting shared by binary
 * conditions; the flag starts set and stays true only while both operands report theirs.
 */
package unnamed;

/**
 * Base class for expressions with a left and a right operand.
 */
abstract class BinaryCondition2 extends CachedLookup
{
	protected CachedLookup left;
	protected CachedLookup right;
	protected String name;
	protected boolean shortCircuit;

	protected BinaryCondition2(
			CachedLookup left, CachedLookup right, String name,
			EvalOptions<?> options, boolean shortCircuit)
	{
		super(options);
		this.left = left;
		this.right = right;
		this.name = name;
		this.shortCircuit = shortCircuit;
		setFlag(true);
	}

	@Override
	public boolean computeFlag() throws AssignmentException
	{
		// Left is checked before right, so the right operand is not queried once the left one
		// fails.
		if (!left.isFlagSet()) return false;
		if (!right.isFlagSet()) return false;
		return true;
	}

	@Override
	public boolean isDefault()
	{
		return shortCircuit;
	}
}
