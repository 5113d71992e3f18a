/*
 * Both handlers read the panel's fileList and listModel, and answer through navigateTo or the fire
 * methods.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Mouse on the file list of the Browse panel: a double click opens the folder or activates the file. */
class ListMouseHandler extends MouseAdapter {
    final FileChooserPanel2<?> panel;

    ListMouseHandler(FileChooserPanel2<?> panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        int index = panel.fileList.locationToIndex(e.getPoint());
        // locationToIndex returns the nearest cell even for a point below the last row, so the
        // bounds check drops double clicks on empty space.
        if (index < 0 || !panel.fileList.getCellBounds(index, index).contains(e.getPoint())) {
            return;
        }
        FileEntry entry = panel.listModel.get(index);
        if (entry.directory) {
            panel.navigateTo(entry.file);
        } else {
            panel.fireFileActivated(entry.file, true);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Runs after a release of any button, so selection listeners hear about changes made by
        // dragging too.
        panel.fireSelectionChanged(panel.fileList.getSelectedValuesList());
    }
}
