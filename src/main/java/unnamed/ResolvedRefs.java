/*
 * Immutable bundle of a statement, left, right and result branches, and a list of group nodes.
 */
package unnamed;

import java.util.List;

record ResolvedRefs(Statement sourceType, Branch left, Branch right, List<GroupNode> elements, Branch result) {}
