/*
 * Swing action that forwards each trigger to its KeyMovement as keyMove(-1, true, false),
 * differing from MovePrevAction only in the second flag.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MovePrevSelectAction extends AbstractAction 
{
    final KeyMovement mover;
    
    MovePrevSelectAction(KeyMovement arg) 
    {
        super();
        mover = arg;
    }

    @Override
    public void actionPerformed(ActionEvent evt) 
    {
        mover.keyMove(-1, true, false);
    }
}
