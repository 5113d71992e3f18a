package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Walks its children in order: cached lookups replace the current result,
 * and the first resolver that yields a non-null result ends the walk.
 */
class CompositeResolver extends ForwardingSpan
{
	final EvaluationContext evaluationContext;
	final Collection<ForwardingSpan> children = new ArrayList<ForwardingSpan>();

	CompositeResolver(EvaluationContext evaluationContext)
	{
		super();
		this.evaluationContext = evaluationContext;
	}

	public EvalResult resolve() throws
	EvaluationException2, AssignmentException
	{
		EvalResult result = null;
		for (ForwardingSpan n : this.children)
		{
			if (n instanceof CachedLookup)
			{
				CachedLookup cached = (CachedLookup) n;
				result = cached.getCachedValue();
			}
			else
			{
				result = ((ExcludingResolver) n).resolve();
				//break loop in case of success
				if (result != null)
				{
					break;
				}
			}
		}
		return result;
	}

}
