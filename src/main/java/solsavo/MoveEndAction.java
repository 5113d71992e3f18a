/*
 * Swing action that, each time it fires, calls keyMove on the KeyMovement passed to the
 * constructor with +2, false, false.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveEndAction extends AbstractAction 
{
    final KeyMovement mover;
    
    MoveEndAction(KeyMovement arg) 
    {
        super();
        mover = arg;
    }

    @Override
    public void actionPerformed(ActionEvent evt) 
    {
        mover.keyMove(+2, false, false);
    }
}
