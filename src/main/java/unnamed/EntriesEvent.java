/*
 * Event from an EventSource carrying a list of Entry objects plus read-only and hidden flags.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class EntriesEvent extends SourceEvent {
    private List<Entry> entries;
    private final boolean readOnly;
    private final boolean hidden;

    public EntriesEvent(EventSource source, List<Entry> entries, boolean readOnly, boolean hidden) {
        super(source);

        this.entries = entries;
        // A null list is replaced by an empty immutable list, so getEntries never returns null.
        if (this.entries == null) {
            this.entries = Collections.emptyList();
        }

        this.readOnly = readOnly;
        this.hidden = hidden;
    }

    /**
     * Returns the constructor's list as is, so later changes by its owner show through.
     */
    public List<Entry> getEntries() {
        return this.entries;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    public boolean isHidden() {
        return this.hidden;
    }
}
