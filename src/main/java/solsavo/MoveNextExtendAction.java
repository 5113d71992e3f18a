/*
 * Swing action that forwards each trigger to its KeyMovement as keyMove(+1, false, true),
 * differing from MoveNextAction only in the third flag.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveNextExtendAction extends AbstractAction 
{
    final KeyMovement mover;
    
    MoveNextExtendAction(KeyMovement arg)
    {
        super();
        mover = arg;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        mover.keyMove(+1, false, true);
    }
}
