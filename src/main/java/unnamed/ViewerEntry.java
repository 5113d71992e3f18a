/*
 * Pairs a viewer with an EventSourceHolder; EventSource.openViewers returns an array of them.
 */
package unnamed;

import solsavo.Viewer;

public class ViewerEntry {
    public Viewer viewer;
    public EventSourceHolder source;

    public ViewerEntry(Viewer viewer, EventSourceHolder source) {
        this.viewer = viewer;
        this.source = source;
    }
}
