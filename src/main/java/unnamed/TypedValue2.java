/*
 * Base for values that compare and hash through their JDI mirror, so two wrappers of any
 * subclasses are equal when their mirrors are equal.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

abstract class TypedValue2 implements ResultMarker {
  Type type;

  TypedValue2(Type type) {
    this.type = type;
  }

  public boolean equals(Object other) {
    if (!(other instanceof TypedValue2))
      return false;

    Value value = mirrorValue();
    Value otherValue = ((TypedValue2)other).mirrorValue();

    // Two null mirrors count as equal, matching hashCode's 0 for null, so equal values always hash
    // alike.
    if (value == null) {
      return otherValue == null;
    }
    return value.equals(otherValue);
  }

  public Type getType() {
    return type;
  }

  public abstract Value mirrorValue();

  public int hashCode() {
    Value value = mirrorValue();
    return (value == null) ? 0 : value.hashCode();
  }

  public abstract String asString() throws EvaluationException2, AssignmentException;
}
