/*
 * Swing action that forwards each trigger to its KeyMovement as keyMove(-1, false, true),
 * differing from MovePrevAction only in the third flag.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MovePrevExtendAction extends AbstractAction 
{
    final KeyMovement mover;
    
    MovePrevExtendAction(KeyMovement arg)
    {
        super();
        mover = arg;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        mover.keyMove(-1, false, true);
    }
}
