/*
 * Disposes the given value window as soon as its frame receives a close request from the user.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ValueWindowCloseListener extends WindowAdapter
{
    final ValueWindow valueWindow;
    
    ValueWindowCloseListener(final ValueWindow valueWindow) {
        this.valueWindow = valueWindow;
    }
    
    @Override
    public void windowClosing(final WindowEvent event) {
        this.valueWindow.dispose();
    }
}
