package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stacking order of the views' windows: the view attached last is on top. A view attached to a workspace
 * floats over it and is first placed over its middle.
 */
final class WindowLayouts {
    /**
     * One instance holds the stacking order of all views.
     */
    private static final WindowLayouts layouts = new WindowLayouts();

    private final List<FrameSource> order = new ArrayList<>();

    private WindowLayouts() {
    }

    static WindowLayouts getLayoutManager() {
        return layouts;
    }

    void attach(FrameSource source, ViewPlacement placement) {
        attach(null, source, placement);
    }

    void attach(Component workspace, FrameSource source, ViewPlacement placement) {
        placement.workspace = workspace;
        // Removing first keeps the view in the list once and puts a reattached view on top.
        order.remove(source);
        order.add(source);
        renumber();
        Container window = source.getWindow();
        // Centered only on first placement; getLocationOnScreen needs a showing workspace.
        // Example: workspace at 100,50 sized 800x600 and window 200x100 give 400,300.
        if (workspace != null && placement.bounds == null && window != null && workspace.isShowing()) {
            java.awt.Point corner = workspace.getLocationOnScreen();
            window.setLocation(corner.x + (workspace.getWidth() - window.getWidth()) / 2,
                    corner.y + (workspace.getHeight() - window.getHeight()) / 2);
        }
    }

    void detach(FrameSource source) {
        // The layers change only when the view was in the order.
        if (order.remove(source)) renumber();
    }

    int getLayer(ViewPlacement placement) {
        return placement.layer;
    }

    private void renumber() {
        // The layer is the place in the list: 0 for the view attached first.
        for (int i = 0; i < order.size(); i++) order.get(i).getBounds2().layer = i;
    }
}
