/*
 * Swing action that forwards each trigger to its KeyMovement as keyMove(-1, true, true), with both
 * flags set, unlike MovePrevAction.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MovePrevSelectExtendAction extends AbstractAction 
{
    final KeyMovement mover;
    
    MovePrevSelectExtendAction(KeyMovement arg) 
    {
        super();
        mover = arg;
    }

    @Override
    public void actionPerformed(ActionEvent evt) 
    {
        mover.keyMove(-1, true, true);
    }
}
