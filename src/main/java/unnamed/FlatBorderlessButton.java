/*
 * An AutosizedButton built from an Action that keeps an ActionHost and ignores any border it is
 * given, installing none.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.border.Border;

class FlatBorderlessButton extends AutosizedButton {
    final ActionHost host;

    FlatBorderlessButton(ActionHost host, Action a) {
        this.host = host;
        super(a);
    }

    @Override
    public void setBorder(Border border) {
        super.setBorder(null);
    }
}
