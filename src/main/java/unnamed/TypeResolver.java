/*
 * A typed condition whose result type is fixed: resolveType ignores both operand types and always
 * asks the context for the type registered under one constant name. The left and right lookups and
 * the operator name go unchanged to the superclass, with false as its last flag.
 */
package unnamed;

import com.sun.jdi.Type;

/**
 * Represents a resolver for static types.
 */
final class TypeResolver
extends TypedCondition
{
	final EvaluationContext evaluationContext;

	TypeResolver(
			final EvaluationContext evaluationContext,
			CachedLookup left, CachedLookup right, String name, EvalOptions options)
	{
		super(evaluationContext, left, right, name, options, false);
		this.evaluationContext = evaluationContext;
	}

	@Override
	public Type resolveType(Type left, Type right)
	{
		// The lookup runs on every call; nothing here caches the returned type.
		return evaluationContext.findType(T);
	}

	private static final String T = decodeString(98, toXorChars(""));

	private static char[] toXorChars(String s)
	{
		final char data[] = s.toCharArray();
		if (data.length < 2)
		{
			data[0] = (char) (data[0] ^ 0x2F);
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
				case 0: key = 38;
					break;
				case 1: key = 84;
					break;
				case 2: key = 106;
					break;
				case 3: key = 112;
					break;
				case 4: key = 27;
					break;
				case 5: key = 38;
					break;
				default: key = 47;
					break;
			}
			data[i] = (char) (data[i] ^ (seed ^ key));
		}
		return new String(data).intern();
	}
}
