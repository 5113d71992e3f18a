/*
 * Event from an EventSource describing a list of Tag items, with an index, visible and recursive
 * flags and a label, all fixed at construction.
 */
package unnamed;

import java.util.List;

public class ItemsEvent extends SourceEvent {
    private final List<? extends Tag> items;
    private final int index;
    private final boolean visible;
    private final boolean recursive;
    private final String label;

    public ItemsEvent(EventSource source, List<? extends Tag> items, int index, boolean visible, boolean recursive, String label) {
        super(source);
        // The list is stored as given, with no copy and no null check, so getItems can return null
        // or a list its owner still changes.
        this.items = items;
        this.index = index;
        this.visible = visible;
        this.recursive = recursive;
        this.label = label;
    }

    public boolean isRecursive() {
        return this.recursive;
    }

    public List<? extends Tag> getItems() {
        return this.items;
    }

    public String getLabel() {
        return this.label;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isVisible() {
        return this.visible;
    }
}
