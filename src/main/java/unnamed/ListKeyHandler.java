package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

/** Keys on the file list of the Browse panel: Enter opens the selected folder or activates the selected files. */
class ListKeyHandler extends KeyAdapter {
    final FileChooserPanel2<?> panel;

    ListKeyHandler(FileChooserPanel2<?> panel) {
        this.panel = panel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Only a bare Enter acts. With any modifier down, the key passes on unconsumed.
        if (e.getKeyCode() != KeyEvent.VK_ENTER || e.getModifiersEx() != 0) {
            return;
        }
        var selected = panel.fileList.getSelectedValuesList();
        // A single selected folder is opened. In any other selection, folders are skipped and each
        // file is activated.
        if (selected.size() == 1 && selected.get(0).directory) {
            panel.navigateTo(selected.get(0).file);
        } else {
            for (FileEntry entry : selected) {
                if (!entry.directory) {
                    File file = entry.file;
                    panel.fireFileActivated(file, false);
                }
            }
        }
        // Consumed even when nothing is selected.
        e.consume();
    }
}
