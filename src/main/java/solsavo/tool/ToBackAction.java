package solsavo.tool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/** Action to lower a frame to the bottom of the stack.
 */
class ToBackAction extends AbstractAction {


    //----- Constructor ---------------------------------------------------

    ToBackAction(SolsaVoFrame enclFrame) {
        frame = enclFrame;
    }


    //----- Action handler methods -----------------------------------------

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(() -> { frame.toBack(); } );
    }


    //----- Instance variables ---------------------------------------------

    /** The frame the action is attached to.
     */
    final SolsaVoFrame frame;

}
