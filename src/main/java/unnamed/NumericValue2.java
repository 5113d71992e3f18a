/*
 * Base for number wrappers that can apply a unary operator character to their own value in place.
 */
package unnamed;

import com.sun.jdi.Type;

abstract class NumericValue2 extends PrimitiveValue2 {
    final EvaluationContext context;

    NumericValue2(EvaluationContext context, Type type) {
        super(context, type);
        this.context = context;
    }

    public abstract void applyUnary(char operator);
}
