/*
 * Evaluates a two-operand boolean operation by resolving the left operand first. For the operator
 * names stored at indexes AND and OR, a deciding left value returns at once without resolving the
 * right. The operator names and the declared type name share one static table built by a decoding
 * static block, and false is passed up so isDefault reports false.
 */
package unnamed;

/**
 * Represents a shortcut logical operation between two values that evaluate to
 * truth values.
 */
final class ComparisonCondition
extends BinaryCondition2
{
	final EvaluationContext evaluationContext;

	ComparisonCondition(EvaluationContext evaluationContext,
			CachedLookup left,
			CachedLookup right, String name, EvalOptions<?> options)
	{
		// Initialize superclass
		super(left, right, name, options, false);

		// Save evaluation context
		this.evaluationContext = evaluationContext;
		setDeclaredType(evaluationContext.findType(operators[2]));
	}

	@Override
	public TypedValue2 computeValue() throws
	EvaluationException2, AssignmentException
	{
		// Both operands are cast to BooleanValue2, so a non-boolean resolved result fails with a
		// ClassCastException.
		final BooleanValue2 l = (BooleanValue2) this.evaluationContext.resolveResult(this.left.getCachedValue());
		// Short-circuit on the left operand where possible
		if (this.name.equals(operators[AND]))
		{
			if (!l.value)
			{
				return new BooleanValue2(this.evaluationContext, false);
			}
		}
		else if (this.name.equals(operators[OR]))
		{
			if (l.value)
			{
				return new BooleanValue2(this.evaluationContext, true);
			}
		}

		// Reached when the left value did not decide the outcome, or when the name matches neither
		// entry; the result is then the right operand's value. For example, a true left under the
		// AND name yields whatever the right is.
		final BooleanValue2 r = (BooleanValue2) this.evaluationContext.resolveResult(this.right.getCachedValue());
		return new BooleanValue2(this.evaluationContext, r.value);
	}

	private static final int AND = 0, OR = 1;
	private static final String[] operators;

	static
	{
		// Each entry is stored as its length followed by its encoded characters
		final String packed = "";
		final String strings[] = new String[3];
		int count = 0;
		int offset = -1;
		// The first entry's length is fixed at two. Each later entry is preceded by one char
		// giving its length, so with n read at index 2, the second entry spans indexes 3 to 3+n.
		int chunkLength = 2;
		while (true)
		{
			offset++;
			strings[count++] = decodeString(39, toXorChars(packed.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= packed.length())
			{
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		operators = strings;
	}

	private static char[] toXorChars(String s)
	{
		final char data[] = s.toCharArray();
		if (data.length < 2)
		{
			data[0] = (char) (data[0] ^ 0x7F);
		}
		return data;
	}

	// Reverses the XOR encoding of string constants
	private static String decodeString(final int seed, char[] data)
	{
		for (int i = 0; i < data.length; i++)
		{
			int key;
			switch (i % 7)
			{
				case 0: key = 96;
					break;
				case 1: key = 95;
					break;
				case 2: key = 36;
					break;
				case 3: key = 24;
					break;
				case 4: key = 28;
					break;
				case 5: key = 20;
					break;
				default: key = 127;
					break;
			}
			data[i] = (char) (data[i] ^ (seed ^ key));
		}
		return new String(data).intern();
	}
}
