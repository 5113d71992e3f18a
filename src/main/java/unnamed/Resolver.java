/*
 * Looks up an accessible JDI member by name within a reference type.
 */
package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ReferenceType;

interface Resolver<T extends Accessible> {
   T resolve(ReferenceType type, String name, EvaluationContext context) throws AssignmentException;
}
