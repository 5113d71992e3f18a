/*
 * ItemCollection.accept calls visit on each node, parents before children.
 */
package unnamed;

public interface TreeVisitor<T> {
    void visit(ItemCollection<T> node);
}
