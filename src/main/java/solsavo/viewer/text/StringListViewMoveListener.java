/*
 * Calls configure on the given StringListView each time the component it listens to is moved.
 */
package solsavo.viewer.text;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class StringListViewMoveListener extends ComponentAdapter {
    final StringListView view;

    StringListViewMoveListener(StringListView view) {
        this.view = view;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        view.configure();
    }
}
