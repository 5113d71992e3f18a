package unnamed;

import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;

import javax.swing.JComponent;

/** Shows the shade of a tab strip while a tab is dragged, and lets it take the drop for the strip. */
class TabDragController extends DragSourceAdapter {
    final TabStrip tabStrip;
    final JComponent shade;

    TabDragController(TabStrip tabStrip, JComponent shade, DropTargetListener dropListener) {
        this.tabStrip = tabStrip;
        this.shade = shade;
        // The drop target makes the shade take drops, handing them to dropListener.
        new DropTarget(shade, dropListener);
        // The default drag source reports every drag in the application, hence the checks in
        // dragEnter.
        DragSource.getDefaultDragSource().addDragSourceListener(this);
    }

    @Override
    public void dragEnter(DragSourceDragEvent e) {
        if (TabStrip.draggedTab != null && tabStrip.isShowing() && !shade.isVisible()) {
            shade.setEnabled(true);
            shade.setVisible(true);
        }
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent e) {
        // Any drag's end hides the shade, whether or not it was shown.
        shade.setVisible(false);
        shade.setEnabled(false);
    }
}
