/*
 * Swing action that forwards each trigger to its KeyMovement as keyMove(-2, true, false),
 * differing from MovePrevPageAction only in the second flag.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MovePrevPageSelectAction extends AbstractAction 
{
    final KeyMovement mover;
    
    MovePrevPageSelectAction(KeyMovement arg) 
    {
        super();
        mover = arg;
    }

    @Override
    public void actionPerformed(ActionEvent evt) 
    {
        mover.keyMove(-2, true, false);
    }
}
