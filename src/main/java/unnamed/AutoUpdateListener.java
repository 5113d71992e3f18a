/*
 * Passes every debug context event to the viewer's update, but reports ready only while the
 * current item's source has auto-update enabled.
 */
package unnamed;

class AutoUpdateListener implements StateListener6 {

    final ViewerController viewer;

    AutoUpdateListener(ViewerController c) {
        viewer = c;
    }

    @Override
    public boolean isReady() {
        final ViewerItem e = viewer.currentItem;
        return e != null && e.source.source.getAutoUpdate();
    }

    @Override
    public void onEvent(DebugContextEvent event) {
        viewer.update(event.getContext());
    }
}
