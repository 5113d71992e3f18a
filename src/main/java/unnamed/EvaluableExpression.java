/*
 * Abstract base for expression nodes whose evaluation yields a Result, optionally tied to a source
 * position.
 */
package unnamed;

public abstract class EvaluableExpression extends ContextHolder {

    public EvaluableExpression() {}
    public EvaluableExpression(Position position) {
        super(position);
    }

    public abstract Result evaluate() throws EvaluationException;
}
