/*
 * When evaluated with a value, writes that value into a static field of the owner class in the
 * target VM. If the write fails because the field's type is not loaded, the class is loaded
 * through the evaluation context by the field's type name and the write is tried exactly once
 * more. JDI-specific failures become InternalError with a numeric code, and other runtime failures
 * become an AssignmentException carrying a description.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

/**
 * Assigns a value to a static field of a class. If the field's type has not been loaded by the
 * target yet, it is loaded first and the assignment is retried.
 */
class FieldAssigner extends ValueNode2
  {
      private final ReferenceType owner;
      
      private final Field field;
      
      final EvaluationContext evaluationContext;
      
      FieldAssigner(EvaluationContext context, ReferenceType owner, Field field)
      {
          this.evaluationContext = context;
          this.owner = owner;
          this.field = field;
      }
      
      @Override
      public void evaluate(Value param)
              throws EvaluationException2,
              AssignmentException
      {
          try
          {
              // The inner try catches only the first ClassNotLoadedException. A second one from
              // the retry reaches the outer handler, which maps it to code "3".
              try
              {
                  ((ClassType) this.owner).setValue(this.field, param);
              }
              catch (ClassNotLoadedException ex)
              {
                  // The class must be loaded before the retry, because the second setValue depends
                  // on that type being present in the target.
                  this.evaluationContext.loadClass(JdiUtils.typeNameOf(this.field));
                  ((ClassType) this.owner).setValue(this.field, param);
              }
          }
          catch (IllegalArgumentException ex)
          {
              // IllegalArgumentException and VMCannotBeModifiedException are RuntimeException
              // subclasses, so their handlers must come before the general RuntimeException
              // handler.
              throw new InternalError("1");
          }
          catch (InvalidTypeException ex)
          {
              throw new InternalError("2");
          }
          catch (ClassNotLoadedException ex)
          {
              throw new InternalError("3");
          }
          catch (VMCannotBeModifiedException ex)
          {
              throw new InternalError("4");
          }
          catch (RuntimeException ex)
          {
              // This branch also catches a ClassCastException if the owner is not a ClassType, and
              // reports it as an assignment failure.
              throw new AssignmentException(ErrorUtils.describe(ex));
          }
      }

  }
