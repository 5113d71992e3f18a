/*
 * OnOffBorder that is visible exactly when the popup's label is opaque, so toggling the label's
 * opacity switches the border on and off.
 */
package unnamed;

import solsavo.viewer.OnOffBorder;

class OpaqueBorder extends OnOffBorder {
    final ActionHost actionHost;
    final TextPopup popup;

    OpaqueBorder(final TextPopup textPopup, final ActionHost actionHost) {
        this.popup = textPopup;
        this.actionHost = actionHost;
    }

    @Override
    public boolean isVisible() {
        return this.popup.label.isOpaque();
    }
}
