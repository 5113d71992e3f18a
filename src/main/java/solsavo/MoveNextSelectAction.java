/*
 * Swing action that forwards each trigger to its KeyMovement as keyMove(+1, true, false),
 * differing from MoveNextAction only in the second flag.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveNextSelectAction extends AbstractAction 
{
    final KeyMovement mover;
    
    MoveNextSelectAction(KeyMovement arg) 
    {
        super();
        mover = arg;
    }

    @Override
    public void actionPerformed(ActionEvent evt) 
    {
        mover.keyMove(+1, true, false);
    }
}
