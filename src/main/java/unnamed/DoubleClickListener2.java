/*
 * On a double click, hides the window's popup when the list's selected index is selectable and the
 * stay-up toggle is not on its second icon; single clicks do nothing.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

class DoubleClickListener2 extends MouseAdapter {
    final JList list;
    final MainWindow window;
    final ToggleIconButton stayUp;

    DoubleClickListener2(MainWindow window, JList list, ToggleIconButton stayUp) {
        this.window = window;
        this.list = list;
        this.stayUp = stayUp;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            // The check uses the list's current selection, not the point that was clicked.
            int index = list.getSelectedIndex();
            if (window.isSelectableIndex(index) && !stayUp.isSecondIconSelected())
                window.popup.setVisible(false);
        }
    }
}
