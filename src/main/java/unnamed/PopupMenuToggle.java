/*
 * An ActionButton2 that owns a popup menu and disposes it through PopupUtils when removed, before
 * Swing's own removeNotify.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

class PopupMenuToggle extends ActionButton2 {
    final JPopupMenu fsMenu;

    PopupMenuToggle(String s, String s2, Icon icon, int index, JPopupMenu fsMenu) {
        this.fsMenu = fsMenu;
        super(s, s2, icon, index);
    }

    @Override
    public void removeNotify() {
        PopupUtils.disposeMenu(fsMenu);
        super.removeNotify();
    }
}
