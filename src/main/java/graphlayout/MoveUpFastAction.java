/*
 * Key action that calls the canvas's moveSel with (0, -10), so only a selected node shifts by that
 * fractional distance.
 */
package graphlayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveUpFastAction extends AbstractAction {
    final ScrolledLayoutCanvas canvas;

    MoveUpFastAction(ScrolledLayoutCanvas canvas) {
        super();
        this.canvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        canvas.moveSel(0, -10);
    }
}
