/*
 * Expression node that applies a unary operator character to its operand. Its declared type is the
 * operand's type after the context promotes it. Evaluation converts the operand's cached value to
 * a number and lets that number apply the operator to itself.
 */
package unnamed;

final class CharSetExpression extends CachedLookup {
    private final char value;
    private final CachedLookup operand;
    final EvaluationContext context;

    CharSetExpression(EvaluationContext context, CachedLookup operand, char value, EvalOptions options) {
        super(options);
        this.context = context;
        this.operand = operand;
        this.value = value;

        setDeclaredType(context.promoteType(this.operand.getDeclaredType()));
    }

    @Override
    public TypedValue2 computeValue() throws EvaluationException2, AssignmentException {
        NumericValue2 number = context.toNumeric(operand.getCachedValue());
        // applyUnary changes number in place. In the shown Int, Long, Float and Double wrappers,
        // only '-' (and '~' for int and long) changes the value; any other character leaves it
        // unchanged.
        number.applyUnary(value);

        return number;
    }

    @Override
    public boolean computeFlag() throws AssignmentException {
        return operand.isFlagSet();
    }
}
