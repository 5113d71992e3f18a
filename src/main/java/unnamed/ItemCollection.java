/*
 * A generic tree node that keeps its children both in an ordered list and in a map keyed by each
 * child's user object, so a child can be found by value without a scan. synchronizeWith is the
 * core: it reshapes this subtree to match another tree by user-object equality, reusing matching
 * nodes, creating missing ones through the overridable createChild, removing the rest, and telling
 * a TreeChangeListener about each change. copy and replaceWith are built on it, and NodeWrapper
 * extends it for Swing trees.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemCollection<T> {
    /**
     * Public and live: changing the list directly bypasses childrenByObject, so lookups and
     * synchronizeWith would see a stale map; the add, insert and remove methods keep both in step.
     */
    public List<ItemCollection<T>> children;
    private T userObject;
    private final ItemCollection<T> parent;
    /**
     * Keyed through equals and hashCode of the user objects; two children with equal user objects
     * share one entry, the one put last.
     */
    private final Map<T, ItemCollection<T>> childrenByObject;
    private final boolean allowsChildren;
    private boolean selectable;

    public ItemCollection(T userObject, ItemCollection<T> parent, boolean allowsChildren, boolean selectable) {
        this.userObject = userObject;
        this.parent = parent;
        this.allowsChildren = allowsChildren;
        this.selectable = selectable;
        this.children = new ArrayList<>();
        this.childrenByObject = new HashMap<>();
    }

    public final void addChild(ItemCollection<T> child) {
        this.children.add(child);
        this.childrenByObject.put(child.userObject, child);
    }

    public final void insertChild(ItemCollection<T> child, int index) {
        this.children.add(index, child);
        this.childrenByObject.put(child.userObject, child);
    }

    /**
     * Matches this node's existing children against other first, then creates other's unmatched
     * children, then drops children that other lacks; a null other removes every child, and
     * through each child's own synchronizeWith(null) empties their subtrees too. Children present
     * in both keep their present order here.
     */
    public final void synchronizeWith(ItemCollection<T> other, TreeChangeListener<T> listener) {
        int oldSize = this.children.size();
        boolean needsRemove = true;
        if (other != null) {
            Map<T, Integer> matched = new HashMap<>();
            for (int i = 0; i < this.children.size(); i++) {
                ItemCollection<T> existing = this.children.get(i);
                ItemCollection<T> corresponding = other.childrenByObject.get(existing.userObject);
                if (corresponding != null) {
                    // Adopts other's equal instance of the user object; the map entry still works
                    // since its key is equal.
                    existing.userObject = corresponding.userObject;
                    if (listener != null) {
                        listener.onReplaced(this, i, existing);
                    }
                    matched.put(corresponding.userObject, i);
                }
                // Also runs for unmatched children, with null, which empties their subtrees before
                // the removal pass below drops them.
                existing.synchronizeWith(corresponding, listener);
            }
            // More children in other than matched means some must be created; more here than
            // matched means some must be removed.
            boolean hasNewChildren = other.children.size() > matched.size();
            needsRemove = this.children.size() > matched.size();
            boolean canMerge = hasNewChildren;
            // Merging in place works only if the matched children appear in other in the same
            // relative order as here, that is, their old indexes rise strictly along other's list.
            if (canMerge) {
                int lastIndex = -1;
                for (int i = 0; i < other.children.size(); i++) {
                    Integer oldIndex = matched.get(other.children.get(i).userObject);
                    if (oldIndex != null) {
                        if (oldIndex <= lastIndex) {
                            canMerge = false;
                            break;
                        }
                        lastIndex = oldIndex;
                    }
                }
            }
            // Walks both lists from the end: children here that other lacks are stepped over, each
            // of other's children not equal to the child at lastNewIndex is created and inserted
            // just after it, and equal pairs are passed together; inserting only behind
            // lastNewIndex keeps every lower index valid. Example: this [A,X,C], other [A,B,C]: C
            // pairs with C, X is stepped over, B goes in at index 1 giving [A,B,X,C], A pairs with
            // A, and the removal pass drops X.
            if (hasNewChildren && canMerge && !other.children.isEmpty()) {
                int lastOldIndex = other.children.size() - 1;
                int lastNewIndex = this.children.size() - 1;
                while (true) {
                    if (lastNewIndex >= 0 && !matched.containsKey(this.children.get(lastNewIndex).userObject)) {
                        --lastNewIndex;
                        continue;
                    }
                    while (lastOldIndex >= 0 && (lastNewIndex < 0 || !this.children.get(lastNewIndex).userObject.equals(other.children.get(lastOldIndex).userObject))) {
                        ItemCollection<T> corresponding = other.children.get(lastOldIndex);
                        ItemCollection<T> newChild = this.createChild(corresponding.userObject, corresponding.getAllowsChildren(), corresponding.selectable);
                        this.insertChildAt(newChild, lastNewIndex + 1);
                        if (listener != null) {
                            listener.onInserted(this, lastNewIndex + 1, newChild);
                        }
                        newChild.synchronizeWith(corresponding, listener);
                        --lastOldIndex;
                    }
                    if (lastOldIndex < 0) break;
                    while (lastOldIndex >= 0 && lastNewIndex >= 0 && this.children.get(lastNewIndex).userObject.equals(other.children.get(lastOldIndex).userObject)) {
                        --lastOldIndex;
                        --lastNewIndex;
                    }
                    if (lastOldIndex >= 0) continue;
                    break;
                }
                // Counts the inserted children so the removal pass visits them; they are all in
                // other and so are kept.
                oldSize = this.children.size();
            } else if (hasNewChildren) {
                for (ItemCollection<T> corresponding : other.children) {
                    if (this.childrenByObject.get(corresponding.userObject) != null) continue;
                    ItemCollection<T> newChild = this.createChild(corresponding.userObject, corresponding.getAllowsChildren(), corresponding.selectable);
                    this.addChild(newChild);
                    if (listener != null) {
                        listener.onInserted(this, this.children.size() - 1, newChild);
                    }
                    newChild.synchronizeWith(corresponding, listener);
                }
            }
        }
        // Goes from the end so removing index i leaves the indexes still to visit unchanged;
        // children appended past oldSize are not visited.
        if (needsRemove) {
            for (int i = oldSize - 1; i >= 0; --i) {
                ItemCollection<T> child = this.children.get(i);
                if (other != null && other.childrenByObject.containsKey(child.userObject)) continue;
                this.children.remove(i);
                this.childrenByObject.remove(child.userObject);
                if (listener == null) continue;
                listener.onRemoved(this, i, child);
            }
        }
    }

    public final ItemCollection<T> copy() {
        // The copy is always a parentless ItemCollection whose children come from its own
        // createChild, so they are plain ItemCollection nodes; the user object references are
        // passed as they are.
        ItemCollection<T> newChild = new ItemCollection<>(this.userObject, null, this.allowsChildren, this.selectable);
        newChild.synchronizeWith(this, null);
        return newChild;
    }

    /**
     * listener must not be null here; the node itself is reported first as replaced, with a null
     * parent and index 0, before its children change.
     */
    public final void replaceWith(ItemCollection<T> newChild, TreeChangeListener<T> listener) {
        this.setUserObject(newChild.getUserObject());
        listener.onReplaced(null, 0, this);
        this.synchronizeWith(newChild, listener);
    }

    /**
     * synchronizeWith creates every new node through this; NodeWrapper overrides it so
     * synchronized trees stay made of NodeWrapper nodes.
     */
    public ItemCollection<T> createChild(T userObject, boolean allowsChildren, boolean selectable) {
        return new ItemCollection<>(userObject, this, allowsChildren, selectable);
    }

    public final boolean getAllowsChildren() {
        return this.allowsChildren;
    }

    public final int getChildCount() {
        return this.children.size();
    }

    public final int indexOf(Object child) {
        return CompatUtils.indexIn(this.children, child);
    }

    public final ItemCollection<T> getChild(int index) {
        return this.children.get(index);
    }

    public final T getUserObject() {
        return this.userObject;
    }

    public final ItemCollection<T> getParent2() {
        return this.parent;
    }

    public final ItemCollection<T> getChildByObject(T userObject) {
        return this.childrenByObject.get(userObject);
    }

    public final void insertChildAt(ItemCollection<T> child, int index) {
        this.children.add(index, child);
        this.childrenByObject.put(child.userObject, child);
    }

    public final boolean isSelectable() {
        return this.selectable;
    }

    public final boolean isLeaf() {
        return this.children.isEmpty();
    }

    /**
     * Visits this node before its children, depth first.
     */
    public final void accept(TreeVisitor<T> visitor) {
        visitor.visit(this);
        for (ItemCollection<T> child : this.children) {
            child.accept(visitor);
        }
    }

    public final ItemCollection<T> removeChildAt(int index) {
        ItemCollection<T> child = this.children.get(index);
        this.children.remove(index);
        this.childrenByObject.remove(child.userObject);
        return child;
    }

    /**
     * child must be a present child, found by identity since equals is not overridden; otherwise
     * indexOf gives -1 and get(-1) throws IndexOutOfBoundsException.
     */
    public final void removeChild(ItemCollection<T> child) {
        this.removeChildAt(this.children.indexOf(child));
    }

    public final void removeAllChildren() {
        this.children.clear();
        this.childrenByObject.clear();
    }

    /**
     * Re-keys this node in its parent's map so getChildByObject finds it under the new object; a
     * root only changes the field.
     */
    public final void setUserObject(T userObject) {
        if (this.parent != null) {
            this.parent.childrenByObject.remove(this.userObject);
            this.parent.childrenByObject.put(userObject, this);
        }
        this.userObject = userObject;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Returns the live list, not a copy; see the children field.
     */
    public List<ItemCollection<T>> getChildren() {
        return this.children;
    }

    public String toString() {
        // A null user object shows as an empty label rather than the text null.
        return this.userObject == null ? "" : this.userObject.toString();
    }

    public boolean sortChildren(Comparator<T> comparator) {
        boolean unchanged = false;
        Collection<ItemCollection<T>> oldChildren = new ArrayList<>(this.children);
        // List.sort is stable, so children whose user objects compare equal keep their order; the
        // map needs no update because no key changes.
        this.children.sort((o1, o2) -> comparator.compare(o1.userObject, o2.userObject));
        unchanged |= oldChildren.equals(this.children);
        for (ItemCollection<T> child : this.children) {
            unchanged |= child.sortChildren(comparator);
        }
        return unchanged;
    }
}
