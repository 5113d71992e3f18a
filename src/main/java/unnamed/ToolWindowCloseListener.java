/*
 * Disposes the given tool window as soon as its frame receives a close request from the user.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ToolWindowCloseListener extends WindowAdapter
{
    final ToolWindow toolWindow;
    
    ToolWindowCloseListener(final ToolWindow toolWindow) {
        this.toolWindow = toolWindow;
    }
    
    @Override
    public void windowClosing(final WindowEvent event) {
        this.toolWindow.dispose();
    }
}
