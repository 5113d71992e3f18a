package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

abstract class ExcludingResolver extends ForwardingSpan
{
	final EvaluationContext evaluationContext;
	private Set<String> excludedNames;

	ExcludingResolver(final EvaluationContext evaluationContext)
	{
		super();
		this.evaluationContext = evaluationContext;
	}

	/**
	 * Instantiates this object with initial options.
	 *
	 * @param evaluationContext the owning evaluation context
	 * @param excluded list of excluded objects
	 * @param options initial options for this object
	 */
	@SuppressWarnings("unchecked") ExcludingResolver (
			final EvaluationContext evaluationContext, final Collection excluded, final EvalOptions options)
	{
		super(options);
		this.evaluationContext = evaluationContext;
		// Save excluded
		if ((excluded != null) && !excluded.isEmpty())
		{
			this.excludedNames = new HashSet<String>();
			for (Object o : excluded)
			{
				final CommentNode node = (CommentNode) o;
				// Determine name
				this.excludedNames.add(node.getPosition().resolveIn(evaluationContext.sourceFile));
			}
		}
	}

	public abstract Result2 resolve() throws
	EvaluationException2, AssignmentException;

	/**
	 * Indicates whether the given name is excluded.
	 *
	 * @param name the name to test
	 * @return <tt>true</tt> if the given name is excluded; <tt>false</tt> otherwise
	 */
	public boolean isExcluded (final String name)
	{
		return (this.excludedNames != null) && this.excludedNames.contains(name);
	}

	/**
	 * Filters the given object.
	 *
	 * @param o the object to filter
	 * @return <tt>null</tt> if the given object is a name value with an excluded name; <tt>o</tt> otherwise
	 */
	public Result2 filter (final Result2 o)
	{
		if (o instanceof NameValue)
		{
			NameValue p = (NameValue) o;
			if (this.excludedNames != null)
			{
				if (this.excludedNames.contains(p.getName()))
				{
					return null;
				}
				else
				{
					return o;
				}
			}
			return o;
		}
		else
		{
			return o;
		}
	}
}
