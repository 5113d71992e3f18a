/*
 * Immutable list of names with a declaring type and a supertype.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.List;

record TypePair(List<String> names, ReferenceType declaringType, ReferenceType superType) {}
