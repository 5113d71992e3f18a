/*
 * Swing action that, each time it fires, calls keyMove on the KeyMovement passed to the
 * constructor with 0, false, false.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StayAction extends AbstractAction 
{
    final KeyMovement mover;
    
    StayAction(KeyMovement arg)
    {
        super();
        mover = arg;
    }

    @Override
    public void actionPerformed(ActionEvent evt) 
    {
        mover.keyMove(0, false, false);
    }
}
