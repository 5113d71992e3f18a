/*
 * Leaf node holding a fixed result. Its declared type is the result's type, computeValue always
 * returns that same object, and computeFlag reports the boolean passed to the constructor.
 */
package unnamed;

class ValueExpression extends CachedLookup {
    private final TypedValue2 result;
    private final boolean constant;

    protected ValueExpression(TypedValue2 result, EvalOptions<?> options, boolean constant) {
        super(options);
        this.result = result;
        this.constant = constant;

        setDeclaredType(this.result.getType());
    }

    @Override
    public TypedValue2 computeValue() throws EvaluationException2 {
        return result;
    }

    @Override
    public boolean computeFlag() {
        return constant;
    }
}
