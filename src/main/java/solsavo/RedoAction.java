/*
 * Swing action that redoes the combo box's last undone edit through its undoManager, doing nothing
 * unless the box is editable and a redo is available.
 */
package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RedoAction extends AbstractAction 
{
    final UndoComboBox comboBox;
    
    RedoAction(UndoComboBox arg)
    {
        super();
        comboBox = arg;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        if ((comboBox.isEditable()) && comboBox.undoManager.canRedo()) 
        {
            comboBox.undoManager.redo();
        }
    }
}
