/*
 * Immutable pair of a list of child Branches and a parent Branch.
 */
package unnamed;

import java.util.List;

record NodeFamily(List<Branch> children, Branch parent) {}
