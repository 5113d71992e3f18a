/*
 * A panel that rebuilds its border from the color scheme on each look-and-feel change, with a
 * thickness taken from its font's line height.
 */
package unnamed;

import javax.swing.JPanel;

import solsavo.viewer.Sizes;

class ThinBorderPanel extends JPanel {

    final ActionHost host;

    ThinBorderPanel(ActionHost host) {
        this.host = host;
    }

    public void updateUI() {
        super.updateUI();
        int i = Sizes.getVeryThinEdge(getFontMetrics(getFont()).getHeight());
        setBorder(ColorScheme.getInstance().getAltBorder(i));
    }
}
