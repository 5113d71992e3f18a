package solsavo.tool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action to hide the enclosing frame.
 */
class HideFrameAction extends AbstractAction {


    //----- Constructor ---------------------------------------------------

    HideFrameAction(SolsaVoFrame enclFrame) {
        frame = enclFrame;
    }


    //----- Action handler methods -----------------------------------------

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.setVisible(false);
    }


    //----- Instance variables ---------------------------------------------

    /** The frame the action is attached to.
     */
    final SolsaVoFrame frame;

}
