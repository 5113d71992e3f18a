/*
 * Receives a viewer and an index; EventSource.openViewers takes one of these.
 */
package unnamed;

import solsavo.Viewer;

public interface ViewerCallback {
    void onViewer(Viewer viewer, int index);
}
