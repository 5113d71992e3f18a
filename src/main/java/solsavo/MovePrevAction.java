/*
 * Swing action that, each time it fires, calls keyMove on the KeyMovement passed to the
 * constructor with -1, false, false.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MovePrevAction extends AbstractAction 
{
    final KeyMovement mover;
    
    MovePrevAction(KeyMovement arg)
    {
        super();
        mover = arg;
    }

    @Override
    public void actionPerformed(ActionEvent evt) 
    {
        mover.keyMove(-1, false, false);
    }
}
