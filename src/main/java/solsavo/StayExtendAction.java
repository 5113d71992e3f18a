/*
 * Swing action that forwards each trigger to its KeyMovement as keyMove(0, false, true), differing
 * from StayAction only in the third flag.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StayExtendAction extends AbstractAction 
{
    final KeyMovement mover;
    
    StayExtendAction(KeyMovement arg)
    {
        super();
        mover = arg;
    }

    @Override
    public void actionPerformed(ActionEvent evt) 
    {
        mover.keyMove(0, false, true);
    }
}
