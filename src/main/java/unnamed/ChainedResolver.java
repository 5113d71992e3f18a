/*
 * Tries a list of alternative resolvers in order and returns the first non-null result, passed
 * through the inherited exclusion filter. When built as transactional, the whole walk runs inside
 * one context transaction that is closed in a finally block. A cancellation check before each
 * alternative aborts the walk with an AssignmentException.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

class ChainedResolver extends ExcludingResolver
{
	final EvaluationContext evaluationContext;
	private final List<? extends ExcludingResolver> alternatives;
	private final boolean transactional;

	@SuppressWarnings("unchecked")
	ChainedResolver(
			final EvaluationContext evaluationContext,
			final Collection excluded,
			final List<? extends ExcludingResolver> alternatives,
			final boolean transactional, final EvalOptions options)
	{
		// Invoke superclass constructor
		super(evaluationContext, excluded, options);

		// Save some references
		this.evaluationContext = evaluationContext;
		this.alternatives = alternatives;
		this.transactional = transactional;
	}

	/**
	 * Performs value resolution for this resolver by disjunctively
	 * traversing all alternative resolvers until the first non-null
	 * value is produced.
	 *
	 */
	@Override
	public Result2 resolve() throws
	EvaluationException2, AssignmentException
	{
		if (this.transactional)
		{
			this.evaluationContext.beginTransaction();
		}
		try
		{
			// A null list is treated like an empty one: nothing is tried and the result is null.
			if (this.alternatives != null)
			{
				for (ExcludingResolver r : this.alternatives)
				{
					if (evaluationContext.cancellation.isCancelled())
					{
						throw new AssignmentException (MSG);
					}
					final Result2 result = r.resolve();
					// The first non-null result ends the walk even if the filter then drops it as
					// an excluded name; in that case later alternatives are not tried and null is
					// returned.
					if (result != null)
						return filter(result);
				}
			}
			return null;
		}
		finally
		{
			// Runs on normal return, early return and exception alike, so each beginTransaction is
			// paired with exactly one endTransaction.
			if (this.transactional)
			{
				this.evaluationContext.endTransaction();
			}
		}
	}

	private static final String MSG = decodeString(93, toXorChars(""));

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
				case 0: key = 5;
					break;
				case 1: key = 47;
					break;
				case 2: key = 53;
					break;
				case 3: key = 50;
					break;
				case 4: key = 123;
					break;
				case 5: key = 121;
					break;
				default: key = 47;
					break;
			}
			data[i] = (char) (data[i] ^ (seed ^ key));
		}
		return new String(data).intern();
	}
}
