/*
 * Immutable pair of a JDI reference type and an integer depth.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

record TypeCount(ReferenceType type, int depth) {}
