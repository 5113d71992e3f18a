/*
 * Lookup strategy that finds a JDI member of type T by name in a reference type, given the
 * evaluation context.
 */
package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ReferenceType;

abstract interface MemberFinder<T extends Accessible>
{
  public abstract T findMember(ReferenceType referenceType, String name, EvalContext evalContext);
}
