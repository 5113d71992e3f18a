/*
 * Computes the length of an array held by another lookup. The source's cached value is taken as an
 * object holder, its reference is read as a JDI array, and the length is wrapped as an integer
 * value in the same evaluation context. The declared type is set once, at construction, from a
 * fixed type name.
 */
package unnamed;

import com.sun.jdi.ArrayReference;

/**
 * Represents a type resolver for array lengths.
 */
final class ArrayLengthResolver
extends CachedLookup
{
	final EvaluationContext evaluationContext;
	private final CachedLookup source;

	ArrayLengthResolver(
			final EvaluationContext evaluationContext,
			final CachedLookup source, final EvalOptions options)
	{
		super(options);
		this.evaluationContext = evaluationContext;
		this.source = source;
		setDeclaredType(evaluationContext.findType(H));
	}

	@Override
	public TypedValue2 computeValue() throws
	EvaluationException2, AssignmentException
	{
		// The cast assumes the source lookup yields an ObjectHolder; any other result type fails
		// with a ClassCastException.
		final ObjectHolder holder = (ObjectHolder) this.source.getCachedValue();
		// A null reference has no length, so evaluation stops here with the context's error
		// message instead of dereferencing it.
		if (holder.reference == null)
			throw new EvaluationException2(this.evaluationContext, this.evaluationContext.errorMessage());
		ArrayReference r = (ArrayReference) holder.reference;
		int length = JdiUtils.lengthOf(r);
		return new IntValue2(this.evaluationContext, length);

	}

	@Override
	public boolean computeFlag()
	{
		return false;
	}

	private static final String H = decodeString(85, toXorChars(""));

	private static char[] toXorChars(String s)
	{
		final char data[] = s.toCharArray();
		if (data.length < 2)
		{
			data[0] = (char) (data[0] ^ 0x25);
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
				case 0: key = 17;
					break;
				case 1: key = 10;
					break;
				case 2: key = 3;
					break;
				case 3: key = 121;
					break;
				case 4: key = 74;
					break;
				case 5: key = 70;
					break;
				default: key = 37;
					break;
			}
			data[i] = (char) (data[i] ^ (seed ^ key));
		}
		return new String(data).intern();
	}
}
