/*
 * Action that asks its frame to close by posting a window-closing event to the system event queue,
 * instead of disposing the frame directly.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

class CloseWindowAction extends AbstractAction {
    final PolicyFrame frame;

    CloseWindowAction(PolicyFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Toolkit tk = this.frame.getToolkit();
        // Without a toolkit there is no queue to post to, so the action does nothing.
        if (tk == null) {
            return;
        }

        // 201 is WindowEvent.WINDOW_CLOSING, so the frame's window listeners handle it as they
        // would a user close.
        WindowEvent we = new WindowEvent(this.frame, 201);
        tk.getSystemEventQueue().postEvent(we);
    }
}
