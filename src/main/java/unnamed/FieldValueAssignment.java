/*
 * Assigns a debugger Value to one field of a held object, mapping JDI failures onto the
 * evaluator's own errors.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class FieldValueAssignment extends ValueAssigner {

    private final ObjectHolder holder;
    private final Field field;

    final EvaluationContext context;

    FieldValueAssignment(EvaluationContext context, ObjectHolder holder, Field field) {
        this.context = context;
        this.holder = holder;
        this.field = field;
    }

    @Override
    public void evaluate(Value value) throws AccessException, AssignmentException {
        // A null target is reported as an access error before JDI is called.
        if (holder.reference == null) {
            throw new AccessException(context, context.nullReferenceMessage());
        }
        try {
            try {
                holder.reference.setValue(field, value);
            }
            catch (ClassNotLoadedException e) {
                context.loadClass(TypeNames.fieldTypeName(field));
                holder.reference.setValue(field, value);
            }
        }
        catch (IllegalArgumentException e) {
            throw new InternalError("1");
        }
        catch (InvalidTypeException e) {
            throw new InternalError("2");
        }
        catch (ClassNotLoadedException e) {
            throw new InternalError("3");
        }
        catch (VMCannotBeModifiedException e) {
            throw new InternalError("4");
        }
        catch (RuntimeException e) {
            throw new AssignmentException(ErrorUtils.describe(e));
        }
    }
}
