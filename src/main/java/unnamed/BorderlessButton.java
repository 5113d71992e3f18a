/*
 * An AutosizedButton built from an Action that also keeps a CustomInternalFrameUI and ignores any
 * border it is given, installing none.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.border.Border;

class BorderlessButton extends AutosizedButton {
    final CustomInternalFrameUI ui;

    BorderlessButton(CustomInternalFrameUI ui, Action a) {
        this.ui = ui;
        super(a);
    }

    @Override
    public void setBorder(Border border) {
        super.setBorder(null);
    }
}
