/*
 * Swing action that forwards each trigger to its KeyMovement as keyMove(+2, false, true),
 * differing from MoveEndAction only in the third flag.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveEndExtendAction extends AbstractAction 
{
    final KeyMovement mover;
    
    MoveEndExtendAction(KeyMovement arg)
    {
        super();
        mover = arg;
    }

    @Override
    public void actionPerformed(ActionEvent evt) 
    {
        mover.keyMove(+2, false, true);
    }
}
