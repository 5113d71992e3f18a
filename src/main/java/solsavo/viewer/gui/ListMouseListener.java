package solsavo.viewer.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Selects the element of an element list viewer that is pressed with the mouse. */
class ListMouseListener extends MouseAdapter {
    /**
     * The viewer whose selection follows mouse presses; it is set once.
     */
    final ElementListViewer viewer;

    ListMouseListener(ElementListViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The viewer's own state is passed so the selection is worked out against it.
        viewer.updateSelectionFromMouse(e, viewer.state);
    }
}
