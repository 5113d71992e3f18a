/*
 * Base for named expressions that resolve to a ValueSetter; the plain resolve call passes true for
 * loadValue and returns the setter's context as the value.
 */
package unnamed;

abstract class ResolvableExpression extends LazyResolver {

    protected String name;

    protected ResolvableExpression(String n, Position position) {
        super(position);
	    this.name = n;
    }

    @Override
    public ValueWrapper resolve() throws EvaluationException {
        ValueSetter valueSetter = resolve(true);
        return valueSetter.context;
    }

    public abstract ValueSetter resolve(boolean loadValue) throws EvaluationException;

    public abstract boolean isReadOnly();
}
