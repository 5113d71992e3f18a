/*
 * An AutosizedButton that owns a popup menu and disposes it through PopupUtils when the button is
 * removed, before Swing's own removeNotify.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

class PopupMenuButton extends AutosizedButton {
    final JPopupMenu fsMenu;

    PopupMenuButton(String imageUrl, Icon icon, String altText, JPopupMenu fsMenu) {
        this.fsMenu = fsMenu;
        super(imageUrl, icon, altText);
    }

    @Override
    public void removeNotify() {
        PopupUtils.disposeMenu(fsMenu);
        super.removeNotify();
    }
}
