/*
 * Maps enabled-state events to the viewer: a start event marks the current item, a stop event
 * clears and redraws all, and an update event refreshes.
 */
package unnamed;

class ViewListener3 implements StateListener4 {
    final ViewerController viewer;

    ViewListener3(ViewerController c) {
        viewer = c;
    }

    @Override
    public void onStart(EnabledEvent event) {
        final ViewerItem e = viewer.currentItem;
        // With no current item the start event is ignored; otherwise the item stores its source's
        // anchor and the event's enabled flag.
        if (e == null) {
            return;
        }
        final EventSourceHolder name = e.getSourceType();
        e.anchor = name.getAnchor();
        e.anchorPending = event.getEnabled();
    }

    @Override
    public void onStop(EnabledEvent event) {
        viewer.clearState();
        viewer.refreshAll();
    }

    @Override
    public void onUpdate(EnabledEvent event) {
        viewer.refresh();
    }
}
