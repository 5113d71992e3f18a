/*
 * Visitor with one callback for tree flags and one for search criteria, each given an EventSource.
 */
package unnamed;

public interface ScopeVisitor {
   void visitTree(BoolFlag flag, EventSource source);

   void visitNode(SearchCriteria criteria, EventSource source);
}
