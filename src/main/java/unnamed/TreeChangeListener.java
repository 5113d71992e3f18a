/*
 * synchronizeWith reports each inserted, removed or replaced child with its parent and index;
 * replaceWith reports with a null parent.
 */
package unnamed;

public interface TreeChangeListener<T> {
    void onAdded(ItemCollection<T> node);

    void onInserted(ItemCollection<T> parent, int index, ItemCollection<T> node);

    void onRemoved(ItemCollection<T> parent, int index, ItemCollection<T> node);

    void onReplaced(ItemCollection<T> parent, int index, ItemCollection<T> node);
}
