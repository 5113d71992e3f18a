/*
 * Wraps a fixed value as a resolvable expression: its type comes from the value at construction,
 * resolve hands back that same value each time, and computeCondition reports the constant flag.
 */
package unnamed;

public class ConstantExpression extends LazyResolver {

    private final ValueWrapper value;
    private final boolean constant;

    protected ConstantExpression(ValueWrapper value, Position position, boolean constant) {
        super(position);
        this.value = value;
        this.constant = constant;
        setType(this.value.getType());
    }

    @Override
    public ValueWrapper resolve() throws EvaluationException {
	    return value;
    }

    @Override
    public boolean computeCondition() {
        return this.constant;
    }
}
