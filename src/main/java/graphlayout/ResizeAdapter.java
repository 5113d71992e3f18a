/*
 * On each resize of the host, gives the canvas and overlay the host's size, then has the layout
 * redraw only when the view data reports that an update is needed.
 */
package graphlayout;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeAdapter extends ComponentAdapter {
    final ViewData data;
    final Layout layout;

    ResizeAdapter(Layout layout, ViewData data) {
        super();
        this.layout = layout;
        this.data = data;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        Dimension size = data.host.getSize();
        data.canvas.setSize(size);
        data.overlay.setSize(size);

        if (data.needsUpdate()) {
            layout.updateView();
        }
    }
}
