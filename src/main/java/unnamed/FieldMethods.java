/*
 * Immutable bundle of a JDI reference type, a field and a set of methods.
 */
package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;

import java.util.Set;

record FieldMethods(ReferenceType type, Field field, Set<Method> methods) {}
