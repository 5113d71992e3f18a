/*
 * Swing action that forwards each trigger to its KeyMovement as keyMove(-2, false, true),
 * differing from MovePrevPageAction only in the third flag.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MovePrevPageExtendAction extends AbstractAction
{
    final KeyMovement mover;
    
    MovePrevPageExtendAction(KeyMovement arg)
    {
        super();
        mover = arg;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        mover.keyMove(-2, false, true);
    }
}
