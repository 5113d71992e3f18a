/*
 * Each resolve call builds a new NameValue from the stored name and returns null instead when that
 * name was excluded at construction.
 */
package unnamed;

import java.util.Collection;

/**
 * Resolves to a name value for a fixed name.
 */
class ExpressionResolver extends ExcludingResolver
{
	final EvaluationContext evaluationContext;
	private final String name;

	ExpressionResolver(final EvaluationContext evaluationContext,
			@SuppressWarnings("unchecked") final Collection excluded,
			final String name, CachedLookup cachedLookup, final EvalOptions options)
	{
		super(evaluationContext, excluded, options);
		this.evaluationContext = evaluationContext;
		this.name = name;
	}

	@Override
	public Result2 resolve()
	{
		return filter(new NameValue(this.name));
	}
}
