/*
 * Returns a new literal value for the stored text on each resolve, passed through the inherited
 * filter, which drops only name values with an excluded name.
 */
package unnamed;

import java.util.Collection;

/**
 * Represents a context-independent literal.
 */
class LiteralResolver extends ExcludingResolver
{
	final EvaluationContext evaluationContext;
	private final String literal;

	@SuppressWarnings("unchecked")
	LiteralResolver(final EvaluationContext evaluationContext,
			final Collection excluded,
			final String literal, final EvalOptions options)
	{
		super(evaluationContext, excluded, options);
		this.evaluationContext = evaluationContext;
		this.literal = literal;
	}

	@Override
	public Result2 resolve()
	{
		return this.filter(new LiteralValue(this.literal));
	}
}
