package unnamed;

import java.util.List;

/**
 * Contains a list of LazyResolver's and a list of EvaluableExpression's.
 */
public class ScopeLists
{
    final List<LazyResolver> sources;
    
    final List<EvaluableExpression> steps;
    
    public ScopeLists(List<LazyResolver> sources, List<EvaluableExpression> steps)
    {
        this.sources = sources;
        this.steps = steps;
    }
}
