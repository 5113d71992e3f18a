package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

/**
 * Navigation keys on the file list of the Browse panel: Backspace goes to the parent folder, Alt+Left and
 * Alt+Right go back and forward; a moved selection is reported to the listeners.
 */
class ListKeyNavigator extends KeyAdapter {
    final FileChooserPanel2<?> panel;

    ListKeyNavigator(FileChooserPanel2<?> panel) {
        this.panel = panel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Alt counts even when Shift or Ctrl is also held.
        boolean alt = (e.getModifiersEx() & KeyEvent.ALT_DOWN_MASK) != 0;
        if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || (alt && e.getKeyCode() == KeyEvent.VK_UP)) {
            File current = panel.getCurrentDirectory();
            File parent = current == null ? null : panel.model.getParent(current);
            // At a root there is no parent, and the key is still consumed.
            if (parent != null) {
                panel.navigateTo(parent);
            }
            e.consume();
        } else if (alt && e.getKeyCode() == KeyEvent.VK_LEFT) {
            panel.goBack();
            e.consume();
        } else if (alt && e.getKeyCode() == KeyEvent.VK_RIGHT) {
            panel.goForward();
            e.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Reported on every released key, whether or not the selection moved.
        panel.fireSelectionChanged(panel.fileList.getSelectedValuesList());
    }
}
